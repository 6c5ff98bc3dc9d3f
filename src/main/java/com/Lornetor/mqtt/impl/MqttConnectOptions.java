/*
 * A plain holder of connection settings that PahoMqttClient.connect copies into Paho's own
 * options. A new instance asks for a clean session and a 60-second keepalive, and its server list,
 * user name and password start as null. Arrays are stored and returned as the same references, so
 * a caller who clears the password array afterwards also clears what connect will read.
 */
package com.Lornetor.mqtt.impl;

import com.Lornetor.mqtt.interfaces.IMqttConnectOptions;

public class MqttConnectOptions implements IMqttConnectOptions {
    private boolean cleanSession = true;
    private int keepAliveInterval = 60;
    private String[] serverUrls;
    private String userName;
    private char[] password;

    @Override
    public void setCleanSession(boolean cleanSession) {
        this.cleanSession = cleanSession;
    }

    @Override
    public boolean isCleanSession() {
        return cleanSession;
    }

    @Override
    public void setKeepAliveInterval(int seconds) {
        this.keepAliveInterval = seconds;
    }

    @Override
    public int getKeepAliveInterval() {
        return keepAliveInterval;
    }

    @Override
    public void setServerUrls(String[] serverUrls) {
        this.serverUrls = serverUrls;
    }

    @Override
    public String[] getServerUrls() {
        return serverUrls;
    }

    @Override
    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public String getUserName() {
        return userName;
    }

    @Override
    public void setPassword(char[] password) {
        this.password = password;
    }

    @Override
    public char[] getPassword() {
        return password;
    }
}
