package com.Lornetor.mqtt.impl;

/**
 * A failed MQTT operation; the cause is the client library's own exception.
 */
public class MqttException extends Exception {
    public MqttException(String message) {
        super(message);
    }

    public MqttException(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
