package com.Lornetor.view.custom;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * A coloured link in a text, without underline. A tap hands the span's tag (a url, a Mention, a
 * Target, ...) to the listener. Taps arrive only under LinkMovementMethod.
 */
public class ClickSpan extends ClickableSpan {

    public interface OnClickListener {
        void onClick(View widget, Object tag);
    }

    private OnClickListener listener;
    private int color;
    private Object tag;

    public ClickSpan(OnClickListener listener, int color, Object tag) {
        this.listener = listener;
        this.color = color;
        this.tag = tag;
    }

    @Override
    public void onClick(View widget) {
        if (listener != null) {
            listener.onClick(widget, tag);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(color);
        ds.setUnderlineText(false);
    }
}
