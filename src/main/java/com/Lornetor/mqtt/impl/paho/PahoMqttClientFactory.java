package com.Lornetor.mqtt.impl.paho;

import com.Lornetor.mqtt.impl.MqttException;
import com.Lornetor.mqtt.interfaces.IMqttClient;
import com.Lornetor.mqtt.interfaces.IMqttClientFactory;
import com.Lornetor.mqtt.interfaces.IMqttPersistence;

/**
 * Builds clients on the Eclipse Paho MQTT client.
 */
public class PahoMqttClientFactory implements IMqttClientFactory {
    @Override
    public IMqttClient create(String host, int port, String clientId, IMqttPersistence persistence) throws MqttException {
        // The persistence argument carries no store of its own: Paho keeps messages in flight
        // in memory.
        return new PahoMqttClient("tcp://" + host + ":" + port, clientId);
    }
}
