package com.Lornetor.mqtt.service;

import android.content.Context;

/**
 * getInstance_ builds a new manager on every call, so each service start gets its own.
 */
public final class MqttManager_
    extends MqttManager
{
    private Context context_;

    private MqttManager_(Context context) {
        this.context_ = context;
        init_();
    }

    public static MqttManager_ getInstance_(Context context) {
        return new MqttManager_(context);
    }

    private void init_() {
        // MqttManager has no injected fields.
    }

}
