/*
 * Keeps the payload array it is given without copying it, so later writes to that array show
 * through getPayload, which never throws here.
 */
package com.Lornetor.mqtt.impl;

import com.Lornetor.mqtt.interfaces.IMqttMessage;

public class MqttMessage implements IMqttMessage {
    private byte[] payload;

    public MqttMessage(byte[] payload) {
        this.payload = payload;
    }

    @Override
    public byte[] getPayload() throws MqttException {
        return payload;
    }
}
