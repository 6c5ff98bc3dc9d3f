package com.Lornetor.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The root of a form that tells when the soft keyboard opens or closes: the window shrinks the
 * layout by the keyboard's height (adjustResize) and gives it back when the keyboard goes.
 */
public class KeyboardListenLayout extends RelativeLayout {

    public interface KeyboardVisibleListener {
        void onShowKeyboard(int height, boolean isKeyboardVisible);

        void onHideKeyboard(int height, boolean isKeyboardVisible);
    }

    /**
     * Height changes smaller than this (in dp) are not a keyboard, e.g. a bar showing or hiding.
     */
    private static final int KEYBOARD_MIN_HEIGHT = 100;

    private KeyboardVisibleListener mListener;

    public KeyboardListenLayout(Context context) {
        super(context);
    }

    public KeyboardListenLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyboardListenLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setKeyboadVisibleListenenr(KeyboardVisibleListener listener) {
        mListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The first layout (old height 0) and turning the screen (width changes) are no keyboard.
        if (mListener == null || oldh == 0 || w != oldw) {
            return;
        }
        int minHeight = (int) (KEYBOARD_MIN_HEIGHT * getResources().getDisplayMetrics().density);
        if (oldh - h > minHeight) {
            mListener.onShowKeyboard(oldh - h, true);
        } else if (h - oldh > minHeight) {
            mListener.onHideKeyboard(h - oldh, false);
        }
    }
}
