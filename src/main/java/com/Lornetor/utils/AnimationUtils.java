package com.Lornetor.utils;

import android.widget.ImageView;

import com.Lornetor.utils.animators.BigPulseAnimator;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

/**
 * Feedback on the light-up button: a pulse when a post is lit up, a shake when it is taken back.
 */
public class AnimationUtils {

    private static final long DURATION = 400;

    public static void pulse(ImageView view) {
        YoYo.with(new BigPulseAnimator()).duration(DURATION).playOn(view);
    }

    public static void shake(ImageView view) {
        YoYo.with(Techniques.Shake).duration(DURATION).playOn(view);
    }
}
