package com.Lornetor.mqtt.interfaces;

import com.Lornetor.mqtt.impl.MqttException;

public interface IMqttClientFactory {
    /**
     * The host may be empty when the broker addresses come from
     * IMqttConnectOptions.setServerUrls at connect time.
     */
    IMqttClient create(String host, int port, String clientId, IMqttPersistence persistence) throws MqttException;
}
