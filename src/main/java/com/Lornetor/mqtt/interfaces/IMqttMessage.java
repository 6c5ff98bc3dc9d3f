/*
 * A message seen only as its raw payload bytes.
 */
package com.Lornetor.mqtt.interfaces;

import com.Lornetor.mqtt.impl.MqttException;

public interface IMqttMessage {
    byte[] getPayload() throws MqttException;
}
