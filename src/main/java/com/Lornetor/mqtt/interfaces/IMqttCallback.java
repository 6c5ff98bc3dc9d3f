package com.Lornetor.mqtt.interfaces;

/**
 * Called on the MQTT client's own thread, not the main thread.
 */
public interface IMqttCallback {
    void connectionLost(Throwable cause);

    void messageArrived(String topicName, IMqttMessage message) throws Exception;
}
