/*
 * Shows a ment that carries files as a header, a files content section and a footer without share,
 * all laid out by item_ment_with_files. bind pushes the container's image loader, listener and
 * page type into the sub-views and hands each one the same Ment.
 */
package com.Lornetor.view.ments.item;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import com.Lornetor.R;
import com.Lornetor.model.Ment;
import com.Lornetor.view.ments.item.content.SubItemWithFiles;
import com.Lornetor.view.ments.item.footer.SubItemFooterWithoutShare;
import com.Lornetor.view.ments.item.header.SubItemHeader;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_ment_with_files)
public class ItemMentWithFiles extends DefaultMentContainer {

    /**
     * Stays null until the subclass looks the children up, so calling bind before that throws
     * NullPointerException.
     */
    @ViewById(R.id.header_view)
    SubItemHeader header;

    @ViewById(R.id.content_view)
    SubItemWithFiles content;

    @ViewById(R.id.footer_view)
    SubItemFooterWithoutShare footer;
    
    public ItemMentWithFiles(Context context) {
        super(context);
    }

    public ItemMentWithFiles(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ItemMentWithFiles(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public <T> void bind(int position, T model) {
        // model must be a Ment, or the cast throws ClassCastException.
        Ment mentModel = (Ment) model;
        
        // These settings are reapplied on every bind, so a recycled item picks up their current
        // values each time it is bound.
        header.setImageLoader(mImageLoader);
        header.setListener(mListener);
        header.setPageType(mPageType);
        header.bind(mentModel);
        
        // Content and footer also receive the list position, which the header bind does not. The
        // files content gets no image loader.
        content.setListener(mListener);
        content.bind(position, mentModel);
        
        footer.setListener(mListener);
        footer.bind(position, mentModel);
    }
}
