/*
 * Creates the StickerManager singleton lazily on the application context; init_ stores that
 * context before calling onInjected, which loads every sticker set through generate.
 */
package com.Lornetor.manager;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class StickerManager_
    extends StickerManager
{

    private Context context_;
    private static StickerManager_ instance_;

    private StickerManager_(Context context) {
        context_ = context;
    }

    public static StickerManager_ getInstance_(Context context) {
        if (instance_ == null) {
            // The notifier is set to null while the instance is built and then restored, leaving
            // the caller's notifier as it was.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // Uses the application context, so the long-lived singleton does not hold the caller's
            // context.
            instance_ = new StickerManager_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        context = context_;
        onInjected();
    }

}
