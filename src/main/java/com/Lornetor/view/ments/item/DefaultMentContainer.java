/*
 * Base row view for the ment list. Callers set a listener, a page type and an image loader, then
 * call bind with the row position and its model, and subclasses pass these settings on to their
 * own header, content and footer views.
 */
package com.Lornetor.view.ments.item;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;

public abstract class DefaultMentContainer extends LinearLayout {

    public enum PageType {
        NONE, NEWSFEED, HOME
    }

    protected ItemMentListener mListener;
    /**
     * Stays NONE until setPageType is called, so a row bound without it hands NONE to its header.
     */
    protected PageType mPageType = PageType.NONE;

    protected ImageLoader mImageLoader;

    public DefaultMentContainer(Context context) {
        super(context);
    }

    public DefaultMentContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public DefaultMentContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setPageType(PageType pageType) {
        mPageType = pageType;
    }

    public void setListener(ItemMentListener listener) {
        mListener = listener;
    }

    public abstract <T> void bind(int position, T model);

    public void setImageLoader(ImageLoader imageLoader) {
        mImageLoader = imageLoader;
    }

}
