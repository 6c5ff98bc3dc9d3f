/*
 * Row for a shared ment. The header, share content and footer each get the row's settings and are
 * then bound with the same position and ment.
 */
package com.Lornetor.view.ments.item;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import com.Lornetor.R;
import com.Lornetor.model.Ment;
import com.Lornetor.view.ments.item.content.SubItemShare;
import com.Lornetor.view.ments.item.footer.SubItemFooter;
import com.Lornetor.view.ments.item.header.SubItemHeader;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_ment_with_share)
public class ItemMentShare extends DefaultMentContainer {

    @ViewById(R.id.header_view)
    SubItemHeader  header;

    @ViewById(R.id.content_view)
    SubItemShare   content;

    @ViewById(R.id.footer_view)
    SubItemFooter  footer;

    public ItemMentShare(Context context) {
        super(context);
    }

    public ItemMentShare(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ItemMentShare(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public <T> void bind(int position, T model) {
        // Any model other than a Ment fails this cast.
        Ment ment = ((Ment) model);

        // Each part gets its settings before its own bind call, on every bind.
        header.setImageLoader(mImageLoader);
        header.setListener(mListener);
        header.setPageType(mPageType);
        header.bind(ment);

        content.setImageLoader(mImageLoader);
        content.setListener(mListener);
        content.bind(position, ment);

        // The footer gets the listener but no image loader.
        footer.setListener(mListener);
        footer.bind(position, ment);
    }

}
