/*
 * A topic name together with the QoS used to subscribe or publish.
 */
package com.Lornetor.mqtt.interfaces;

public interface IMqttTopic {
    String getName();

    int getQoS();
}
