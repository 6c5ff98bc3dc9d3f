package com.Lornetor.mqtt.impl;

/**
 * The message store failed while a message was being kept or removed.
 */
public class MqttPersistenceException extends MqttException {
    public MqttPersistenceException(Throwable cause) {
        super(cause);
    }
}
