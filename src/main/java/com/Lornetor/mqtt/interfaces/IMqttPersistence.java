package com.Lornetor.mqtt.interfaces;

/**
 * A store for messages in flight. The app passes none (null), so they are kept in memory.
 */
public interface IMqttPersistence {
}
