/*
 * Builds the list of notification sounds, one per NotificationSound constant in declaration order,
 * and returns their names as an array in the same order.
 */
package com.Lornetor.model_list;

import android.content.Context;

import com.Lornetor.model.Sound;

import java.util.ArrayList;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class Sounds extends ArrayList<Sound> {

    private int selectedType;

    public static Sounds from(Context context) {
        Sounds sounds = new Sounds();

        for (Sound.NotificationSound type : Sound.NotificationSound.values()) {
            sounds.add(new Sound(context, type));
        }

        return sounds;
    }

    public String[] getNames() {
        ArrayList<String> names = new ArrayList<>();

        for (Sound sound : this) {
            names.add(sound.getName());
        }

        return names.toArray(new String[names.size()]);
    }
}
