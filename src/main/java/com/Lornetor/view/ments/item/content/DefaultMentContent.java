/*
 * Abstract base for the content part of a ment item. It stores an image loader, a click listener
 * and a detail-mode flag, which subclasses read while drawing a ment in bind(type, ment).
 */
package com.Lornetor.view.ments.item.content;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.Lornetor.model.Ment;
import com.nostra13.universalimageloader.core.ImageLoader;

public abstract class DefaultMentContent extends LinearLayout {

    protected ImageLoader mImageLoader;
    protected SubItemContentListener mListener;
    protected boolean isDetail;

    public DefaultMentContent(Context context) {
        super(context);
    }

    public DefaultMentContent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public DefaultMentContent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setImageLoader(ImageLoader imageLoader) {
        mImageLoader = imageLoader;
    }

    public void setListener(SubItemContentListener listener) {
        mListener = listener;
    }

    public void setDetail(boolean isDetail) {
        this.isDetail = isDetail;
    }

    /**
     * Implementations read mImageLoader, mListener and isDetail during binding, so the setters
     * should run before each bind.
     */
    public abstract void bind(int type, Ment ment);
}
