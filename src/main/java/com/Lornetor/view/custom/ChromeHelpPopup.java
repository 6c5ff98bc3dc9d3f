package com.Lornetor.view.custom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.Lornetor.R;

/**
 * A tooltip bubble over or under a view. Its layout holds the text in a TextView with the id
 * title; other views in it (e.g. a cancel link) are reached through findViewById.
 */
public class ChromeHelpPopup extends PopupWindow {

    private TextView mTextView;

    public ChromeHelpPopup(Context context, String text, int layoutId) {
        super(LayoutInflater.from(context).inflate(layoutId, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mTextView = (TextView) getContentView().findViewById(R.id.title);
        setText(text);
    }

    public View findViewById(int id) {
        return getContentView().findViewById(id);
    }

    public void setText(String text) {
        mTextView.setText(text);
    }

    /**
     * Centres the bubble on the anchor, offset px under it when below is true, else offset px
     * above it.
     */
    public void show(View anchor, boolean below, int offset) {
        View content = getContentView();
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        int[] location = new int[2];
        anchor.getLocationOnScreen(location);

        int x = Math.max(0, location[0] + (anchor.getWidth() - content.getMeasuredWidth()) / 2);
        int y = below ? location[1] + anchor.getHeight() + offset
                : location[1] - content.getMeasuredHeight() - offset;

        showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
    }
}
