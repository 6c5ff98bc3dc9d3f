/*
 * Adapts the app's MQTT interfaces to Paho. connect copies the options field by field into Paho's
 * options, subscribe and unsubscribe unpack topic arrays into name and QoS arrays, and each Paho
 * exception is rewrapped as the app's MqttException. The instance registers itself as Paho's
 * callback when it is built, and connectionLost and messageArrived forward straight to the stored
 * callback, so setCallback must be given one before connecting.
 */
package com.Lornetor.mqtt.impl.paho;

import com.Lornetor.mqtt.impl.MqttException;
import com.Lornetor.mqtt.impl.MqttMessage;
import com.Lornetor.mqtt.impl.MqttPersistenceException;
import com.Lornetor.mqtt.interfaces.IMqttCallback;
import com.Lornetor.mqtt.interfaces.IMqttClient;
import com.Lornetor.mqtt.interfaces.IMqttConnectOptions;
import com.Lornetor.mqtt.interfaces.IMqttMessage;
import com.Lornetor.mqtt.interfaces.IMqttTopic;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

/**
 * IMqttClient over Paho's asynchronous client: each call waits for its token, and Paho's
 * callbacks are handed on to the IMqttCallback.
 */
class PahoMqttClient implements IMqttClient, MqttCallback {
    private final MqttAsyncClient client;
    private IMqttCallback callback;

    PahoMqttClient(String serverUri, String clientId) throws MqttException {
        try {
            // MemoryPersistence keeps in-flight QoS 1 and 2 messages only in process memory, so
            // they are gone if the process ends.
            client = new MqttAsyncClient(serverUri, clientId, new MemoryPersistence());
        } catch (org.eclipse.paho.client.mqttv3.MqttException e) {
            // Paho's exception becomes the cause, and its message is kept.
            throw new MqttException(e);
        }
        // Registered once: replacing the app-level callback later goes through setCallback and
        // leaves Paho's registration alone.
        client.setCallback(this);
    }

    @Override
    public void connect(IMqttConnectOptions options) throws MqttException {
        org.eclipse.paho.client.mqttv3.MqttConnectOptions pahoOptions = new org.eclipse.paho.client.mqttv3.MqttConnectOptions();
        pahoOptions.setCleanSession(options.isCleanSession());
        pahoOptions.setKeepAliveInterval(options.getKeepAliveInterval());
        // When server URIs are set, Paho tries them in order in place of the URI given to the
        // constructor.
        pahoOptions.setServerURIs(options.getServerUrls());
        pahoOptions.setUserName(options.getUserName());
        pahoOptions.setPassword(options.getPassword());
        try {
            // Blocks the caller until the broker accepts or refuses, and a refusal surfaces as
            // Paho's exception.
            client.connect(pahoOptions).waitForCompletion();
        } catch (org.eclipse.paho.client.mqttv3.MqttException e) {
            throw new MqttException(e);
        }
    }

    @Override
    public void disconnect() throws MqttException {
        try {
            client.disconnect().waitForCompletion();
        } catch (org.eclipse.paho.client.mqttv3.MqttException e) {
            throw new MqttException(e);
        }
    }

    @Override
    public boolean isConnected() {
        return client.isConnected();
    }

    @Override
    public void ping() throws MqttException {
        try {
            // The returned token is dropped, so this returns without waiting for a PINGRESP.
            client.checkPing(null, null);
        } catch (org.eclipse.paho.client.mqttv3.MqttException e) {
            throw new MqttException(e);
        }
    }

    @Override
    public void publish(IMqttTopic topic, IMqttMessage message) throws MqttException {
        try {
            // Never retained. With QoS 1 or 2 the wait ends at the broker's acknowledgement, and
            // with QoS 0 once the message is sent.
            client.publish(topic.getName(), message.getPayload(), topic.getQoS(), false).waitForCompletion();
        } catch (org.eclipse.paho.client.mqttv3.MqttPersistenceException e) {
            throw new MqttPersistenceException(e);
        } catch (org.eclipse.paho.client.mqttv3.MqttException e) {
            throw new MqttException(e);
        }
    }

    @Override
    public void setCallback(IMqttCallback callback) {
        this.callback = callback;
    }

    @Override
    public void subscribe(IMqttTopic[] topics) throws MqttException {
        String[] names = new String[topics.length];
        int[] qos = new int[topics.length];
        // Builds parallel arrays: a topic ("/users/42", 1) gives names[i] "/users/42" and qos[i]
        // 1.
        for (int i = 0; i < topics.length; i++) {
            names[i] = topics[i].getName();
            qos[i] = topics[i].getQoS();
        }
        try {
            client.subscribe(names, qos).waitForCompletion();
        } catch (org.eclipse.paho.client.mqttv3.MqttException e) {
            throw new MqttException(e);
        }
    }

    @Override
    public void unsubscribe(IMqttTopic[] topics) throws MqttException {
        String[] names = new String[topics.length];
        for (int i = 0; i < topics.length; i++) {
            names[i] = topics[i].getName();
        }
        try {
            client.unsubscribe(names).waitForCompletion();
        } catch (org.eclipse.paho.client.mqttv3.MqttException e) {
            throw new MqttException(e);
        }
    }

    @Override
    public void connectionLost(Throwable cause) {
        callback.connectionLost(cause);
    }

    @Override
    public void messageArrived(String topic, org.eclipse.paho.client.mqttv3.MqttMessage message) throws Exception {
        // Only the payload is passed on; Paho's QoS, retained and duplicate flags are dropped. An
        // exception from the callback goes back to Paho, which then closes the connection.
        callback.messageArrived(topic, new MqttMessage(message.getPayload()));
    }

    @Override
    public void deliveryComplete(IMqttDeliveryToken token) {
        // publish already waits for delivery
    }
}
