/*
 * Shows a ment with a link as a header, a link content section and a footer with share, laid out
 * by item_ment_with_link. bind passes the container's image loader to header and content, along
 * with the listener and page type, and then binds each section to the one Ment.
 */
package com.Lornetor.view.ments.item;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import com.Lornetor.R;
import com.Lornetor.model.Ment;
import com.Lornetor.view.ments.item.content.SubItemWithLink;
import com.Lornetor.view.ments.item.footer.SubItemFooter;
import com.Lornetor.view.ments.item.header.SubItemHeader;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_ment_with_link)
public class ItemMentWithLink extends DefaultMentContainer {

    /**
     * Filled in by the subclass's lookup after inflation and null until then, so binding earlier
     * throws NullPointerException.
     */
    @ViewById(R.id.header_view)
    SubItemHeader header;

    @ViewById(R.id.content_view)
    SubItemWithLink content;

    @ViewById(R.id.footer_view)
    SubItemFooter footer;
    
    public ItemMentWithLink(Context context) {
        super(context);
    }

    public ItemMentWithLink(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ItemMentWithLink(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public <T> void bind(int position, T model) {
        // model must be a Ment; the cast throws ClassCastException for any other type.
        Ment mentModel = (Ment) model;
        
        // Shared settings are set on each bind, so a recycled item always uses the container's
        // present values.
        header.setImageLoader(mImageLoader);
        header.setListener(mListener);
        header.setPageType(mPageType);
        header.bind(mentModel);
        
        // The link content gets the image loader and listener before its bind, which also receives
        // the list position.
        content.setImageLoader(mImageLoader);
        content.setListener(mListener);
        content.bind(position, mentModel);
        
        footer.setListener(mListener);
        footer.bind(position, mentModel);
    }
}
