package com.Lornetor.mqtt.interfaces;

import com.Lornetor.mqtt.impl.MqttException;

/**
 * A connection to the MQTT broker. Every call blocks until the broker has answered, except
 * ping, which only sends.
 */
public interface IMqttClient {
    void connect(IMqttConnectOptions options) throws MqttException;

    void disconnect() throws MqttException;

    boolean isConnected();

    /**
     * Sends a PINGREQ when one is due. A broker that does not answer is reported later through
     * IMqttCallback.connectionLost.
     */
    void ping() throws MqttException;

    void publish(IMqttTopic topic, IMqttMessage message) throws MqttException;

    void setCallback(IMqttCallback callback);

    void subscribe(IMqttTopic[] topics) throws MqttException;

    void unsubscribe(IMqttTopic[] topics) throws MqttException;
}
