// Stand-in for the app's server: publishes users' new notifications to the MQTT broker (lornetor.mqtt.host:1883), skipping when none is reachable.
package stubserver;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

final class Pusher {
    private static final long RETRY_MS = 5000;

    /**
     * One daemon thread runs every task in submission order. Messages therefore keep their order,
     * and client and nextTry are only used from that thread.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "stubserver-mqtt");
        t.setDaemon(true);
        return t;
    });
    private final List<String> sent = Collections.synchronizedList(new ArrayList<String>());
    private MqttClient client;
    private long nextTry;

    /** Queues one message; it is dropped when no broker answers. */
    void publish(final String topic, final String payload) {
        worker.submit(() -> {
            try {
                if (!connected()) return;
                MqttMessage message = new MqttMessage(payload.getBytes(StandardCharsets.UTF_8));
                message.setQos(1);
                client.publish(topic, message);
                sent.add(topic + " " + payload);
            } catch (Exception e) {
                drop();
            }
        });
    }

    /** "topic payload" of every message the broker took, oldest first. */
    List<String> sent() {
        synchronized (sent) {
            return new ArrayList<>(sent);
        }
    }

    /** Waits until the queued messages have been tried. */
    void flush() {
        try {
            worker.submit(() -> { }).get(10, TimeUnit.SECONDS);
        } catch (Exception ignored) {
        }
    }

    void close() {
        worker.submit(this::drop);
        worker.shutdown();
    }

    private boolean connected() {
        if (client != null && client.isConnected()) return true;
        // For RETRY_MS after a failed connect no new attempt is made, so messages queued in that
        // time are dropped without being tried.
        if (System.currentTimeMillis() < nextTry) return false;
        drop();
        try {
            String host = System.getProperty("lornetor.mqtt.host", "localhost");
            client = new MqttClient("tcp://" + host + ":1883", "stubserver-" + System.nanoTime(), new MemoryPersistence());
            MqttConnectOptions options = new MqttConnectOptions();
            options.setCleanSession(true);
            options.setConnectionTimeout(2);
            client.connect(options);
            return true;
        } catch (Exception e) {
            client = null;
            nextTry = System.currentTimeMillis() + RETRY_MS;
            return false;
        }
    }

    private void drop() {
        if (client == null) return;
        try {
            if (client.isConnected()) client.disconnect(500);
            client.close();
        } catch (Exception ignored) {
        }
        client = null;
    }
}
