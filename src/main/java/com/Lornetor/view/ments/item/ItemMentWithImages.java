/*
 * Shows a ment with images: item_ment_with_images holds a header, an images content section and a
 * footer with share. bind gives the container's image loader to both header and content, together
 * with the listener and page type, and then binds every section to the same Ment.
 */
package com.Lornetor.view.ments.item;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import com.Lornetor.R;
import com.Lornetor.model.Ment;
import com.Lornetor.view.ments.item.content.SubItemWithImages;
import com.Lornetor.view.ments.item.footer.SubItemFooter;
import com.Lornetor.view.ments.item.header.SubItemHeader;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_ment_with_images)
public class ItemMentWithImages extends DefaultMentContainer {

    /**
     * Assigned by the subclass's view lookup and null before it, so bind fails with
     * NullPointerException if it runs first.
     */
    @ViewById(R.id.header_view)
    SubItemHeader header;

    @ViewById(R.id.content_view)
    SubItemWithImages content;

    @ViewById(R.id.footer_view)
    SubItemFooter footer;
    
    public ItemMentWithImages(Context context) {
        super(context);
    }

    public ItemMentWithImages(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ItemMentWithImages(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public <T> void bind(int position, T model) {
        // model must be a Ment; any other type throws ClassCastException here.
        Ment mentModel = (Ment) model;
        
        // The values are pushed on every bind rather than once, so a reused item always reflects
        // the container's current settings.
        header.setImageLoader(mImageLoader);
        header.setListener(mListener);
        header.setPageType(mPageType);
        header.bind(mentModel);
        
        content.setImageLoader(mImageLoader);
        content.setListener(mListener);
        // Content is bound with the list position as well as the Ment, while the header bind above
        // takes only the Ment.
        content.bind(position, mentModel);
        
        footer.setListener(mListener);
        footer.bind(position, mentModel);
    }
}
