/*
 * Passes the integer "update" extra, or 0 when it is absent, from each broadcast to the shared
 * UserUpdateObservable.
 */
package com.Lornetor.observer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class UserUpdateBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        int update = intent.getIntExtra("update", 0);
        UserUpdateObservable.getInstance().updateValue(update);
    }
}
