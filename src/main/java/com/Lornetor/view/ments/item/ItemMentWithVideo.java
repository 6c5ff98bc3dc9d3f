/*
 * Shows a ment with a video: item_ment_with_video holds a header, a video content section and a
 * footer without share. bind hands the container's image loader to header and content, gives the
 * listener and page type where they apply, and then binds all three sections to the same Ment.
 */
package com.Lornetor.view.ments.item;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import com.Lornetor.R;
import com.Lornetor.model.Ment;
import com.Lornetor.view.ments.item.content.SubItemWithVideo;
import com.Lornetor.view.ments.item.footer.SubItemFooterWithoutShare;
import com.Lornetor.view.ments.item.header.SubItemHeader;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_ment_with_video)
public class ItemMentWithVideo extends DefaultMentContainer {

    /**
     * Null until the subclass assigns it from the inflated layout, so a bind before then throws
     * NullPointerException.
     */
    @ViewById(R.id.header_view)
    SubItemHeader header;

    @ViewById(R.id.content_view)
    SubItemWithVideo content;

    @ViewById(R.id.footer_view)
    SubItemFooterWithoutShare footer;
    
    public ItemMentWithVideo(Context context) {
        super(context);
    }

    public ItemMentWithVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ItemMentWithVideo(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    @Override
    public <T> void bind(int position, T model) {
        // model must be a Ment, otherwise this cast throws ClassCastException.
        Ment mentModel = (Ment) model;
        
        // Settings are pushed again on every bind, so reused items follow the container's current
        // values.
        header.setImageLoader(mImageLoader);
        header.setListener(mListener);
        header.setPageType(mPageType);
        header.bind(mentModel);
        
        content.setImageLoader(mImageLoader);
        content.setListener(mListener);
        content.bind(position, mentModel);
        
        // The footer without share takes only the listener, and its bind receives the list
        // position and the Ment.
        footer.setListener(mListener);
        footer.bind(position, mentModel);
    }
}
