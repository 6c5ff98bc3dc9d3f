/*
 * Row for a shared ment that includes a link. It uses the same order as the plain share row:
 * settings first, then bind for each of header, link-capable share content and footer, all with
 * the same ment.
 */
package com.Lornetor.view.ments.item;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import com.Lornetor.R;
import com.Lornetor.model.Ment;
import com.Lornetor.view.ments.item.content.SubItemShareIncludeLink;
import com.Lornetor.view.ments.item.footer.SubItemFooter;
import com.Lornetor.view.ments.item.header.SubItemHeader;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_ment_with_share_including_link)
public class ItemMentShareLink extends DefaultMentContainer {

    @ViewById(R.id.header_view)
    SubItemHeader        header;

    @ViewById(R.id.content_view)
    SubItemShareIncludeLink   content;

    @ViewById(R.id.footer_view)
    SubItemFooter        footer;

    public ItemMentShareLink(Context context) {
        super(context);
    }

    public ItemMentShareLink(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ItemMentShareLink(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public <T> void bind(int position, T model) {
        // The cast needs a Ment; any other model throws ClassCastException.
        Ment ment = ((Ment) model);

        header.setImageLoader(mImageLoader);
        // The header's loader, listener and page type are all set before header.bind runs.
        header.setListener(mListener);
        header.setPageType(mPageType);
        header.bind(ment);

        // Content gets the image loader and listener before its bind, while the footer gets only
        // the listener.
        content.setImageLoader(mImageLoader);
        content.setListener(mListener);
        content.bind(position, ment);

        footer.setListener(mListener);
        footer.bind(position, ment);

    }

}
