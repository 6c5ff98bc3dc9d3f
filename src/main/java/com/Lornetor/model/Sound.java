/*
 * Models one selectable notification sound. The constructor resolves a display name from string
 * resources for the chosen enum value, and playPreview maps the same value to a raw audio resource
 * and plays it once as a ringtone. The check flag is plain state with Lombok-generated accessors.
 */
package com.Lornetor.model;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;

import com.Lornetor.R;

import java.io.Serializable;

import lombok.Data;

@Data
public class Sound implements Serializable{
    /**
     * NONE is the only value without a raw audio resource; it gets the default-sound label and no
     * preview.
     */
    public enum NotificationSound {
        SOUND1, SOUND2, SOUND3, SOUND4, SOUND5, NONE
    }

    private NotificationSound type = NotificationSound.SOUND1;
    private String name;
    private boolean check;

    public Sound(Context context, NotificationSound sound) {
        this.type = sound;

        // The name is resolved once here, in the Context's current language. Changing type later
        // through the Lombok setter does not refresh it.
        setNames(context);
    }

    /**
     * Every enum value has a case, so name is always set after construction.
     */
    private void setNames(Context context) {
        switch (getType()) {
            case SOUND1:
                name = context.getString(R.string.option_notification_sound1);
                break;
            case SOUND2:
                name = context.getString(R.string.option_notification_sound2);
                break;
            case SOUND3:
                name = context.getString(R.string.option_notification_sound3);
                break;
            case SOUND4:
                name = context.getString(R.string.option_notification_sound4);
                break;
            case SOUND5:
                name = context.getString(R.string.option_notification_sound5);
                break;
            case NONE:
                name = context.getString(R.string.option_notification_sound_default);
                break;
        }
    }

    public void playPreview(Context context) {
        // Returns early so that no URI is built for the one value that has no audio.
        if(getType() == NotificationSound.NONE) {
            return;
        }
        int resId = 0;
        switch (getType()) {
            case SOUND1:
                resId = R.raw.sound1;
                break;
            case SOUND2:
                resId = R.raw.sound2;
                break;
            case SOUND3:
                resId = R.raw.sound3;
                break;
            case SOUND4:
                resId = R.raw.sound4;
                break;
            case SOUND5:
                resId = R.raw.sound5;
                break;
        }
        Uri uri = Uri.parse("android.resource://" + context.getPackageName() + "/" + resId);
        // Playback runs in the background and the Ringtone is not kept, so the preview cannot be
        // stopped from this class.
        Ringtone ringtone = RingtoneManager.getRingtone(context, uri);
        ringtone.play();
    }
}
