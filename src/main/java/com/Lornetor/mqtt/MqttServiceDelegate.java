package com.Lornetor.mqtt;

import android.content.Context;
import android.content.Intent;

import com.Lornetor.mqtt.service.MqttService;

/**
 * Starts and stops MqttService for the screens.
 */
public class MqttServiceDelegate {

    /**
     * The intent keeps its action and extras (user_id, joined_classes, subscribe_schools) and is
     * pointed at MqttService, which rebuilds its topics from them.
     */
    public static void startService(Context context, Intent intent) {
        intent.setClass(context, MqttService.class);
        context.startService(intent);
    }

    public static void stopService(Context context) {
        context.stopService(new Intent(context, MqttService.class));
    }
}
