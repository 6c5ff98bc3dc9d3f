package com.Lornetor.mqtt.impl;

import com.Lornetor.mqtt.interfaces.IMqttTopic;

/**
 * A topic name with the QoS (0, 1 or 2) it is subscribed or published at.
 */
public class MqttTopic implements IMqttTopic {
    private String name;
    private int qos;

    public MqttTopic(String name, int qos) {
        this.name = name;
        this.qos = qos;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public int getQoS() {
        return qos;
    }
}
