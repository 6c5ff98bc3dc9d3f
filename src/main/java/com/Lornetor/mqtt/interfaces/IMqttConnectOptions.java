/*
 * Connection settings read by the client's connect. MqttConnectOptions holds them, and
 * PahoMqttClient copies each getter into Paho's options.
 */
package com.Lornetor.mqtt.interfaces;

public interface IMqttConnectOptions {
    void setCleanSession(boolean cleanSession);

    boolean isCleanSession();

    /**
     * Seconds between keepalive pings.
     */
    void setKeepAliveInterval(int seconds);

    int getKeepAliveInterval();

    /**
     * Brokers tried in this order, e.g. "tcp://localhost:1883".
     */
    void setServerUrls(String[] serverUrls);

    String[] getServerUrls();

    void setUserName(String userName);

    String getUserName();

    void setPassword(char[] password);

    char[] getPassword();
}
