/*
 * Abstract base for the footer rows under a Ment. It holds an image loader and a click listener
 * that callers supply through the setters, and each subclass implements bind to show one Ment.
 */
package com.Lornetor.view.ments.item.footer;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.Lornetor.model.Ment;
import com.nostra13.universalimageloader.core.ImageLoader;

public abstract class DefaultMentFooter extends LinearLayout {

    protected ImageLoader mImageLoader;
    /**
     * Null until setListener is called; the subclasses check it and skip the callback while it is
     * null.
     */
    protected SubItemFooterListener mListener;


    public DefaultMentFooter(Context context) {
        super(context);
    }

    public DefaultMentFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public DefaultMentFooter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    public void setImageLoader(ImageLoader imageLoader) {
        this.mImageLoader = imageLoader;
    }

    public void setListener(SubItemFooterListener listener) {
        this.mListener = listener;
    }

    public abstract void bind(int position, Ment ment);

}
