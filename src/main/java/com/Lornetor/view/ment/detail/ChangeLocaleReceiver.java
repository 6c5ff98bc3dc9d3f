/*
 * On any broadcast it receives, calls generate() on the StickerManager_ singleton and then tells
 * ChangeLocaleObservable's observers to update.
 */
package com.Lornetor.view.ment.detail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.Lornetor.manager.StickerManager_;

public class ChangeLocaleReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        StickerManager_.getInstance_(context).generate();
        // Runs after generate() returns, so observers are notified only once that call has
        // finished.
        ChangeLocaleObservable_.getInstance_(context).updateSticker();
    }
}
