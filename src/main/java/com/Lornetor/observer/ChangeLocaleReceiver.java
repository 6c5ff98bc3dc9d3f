/*
 * On a locale-change broadcast, sticker generation is started before locale observers are
 * notified.
 */
package com.Lornetor.observer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.Lornetor.manager.StickerManager_;

public class ChangeLocaleReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        StickerManager_.getInstance_(context).generate();

        ChangeLocaleObservable_.getInstance_(context).update();
    }
}
