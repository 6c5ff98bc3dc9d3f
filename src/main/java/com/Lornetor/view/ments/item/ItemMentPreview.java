/*
 * Row for a ment shown as a preview. The header, preview content and overflow-only footer are each
 * bound with the same ment, and an overlay view is set to half alpha.
 */
package com.Lornetor.view.ments.item;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.Lornetor.R;
import com.Lornetor.model.Ment;
import com.Lornetor.utils.ViewUtils;
import com.Lornetor.view.ments.item.content.SubItemPreview;
import com.Lornetor.view.ments.item.footer.SubItemFooterOnlyOverflow;
import com.Lornetor.view.ments.item.header.SubItemHeader;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_ment_preview)
public class ItemMentPreview extends DefaultMentContainer {

    @ViewById(R.id.header_view)
    SubItemHeader            header;

    @ViewById(R.id.content_view)
    SubItemPreview           content;

    @ViewById(R.id.footer_view)
    SubItemFooterOnlyOverflow footer;

    @ViewById(R.id.alpha_view)
    View                     alpha;

    public ItemMentPreview(Context context) {
        super(context);
    }

    public ItemMentPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ItemMentPreview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public <T> void bind(int position, T model) {
        Ment ment = ((Ment) model);

        header.setImageLoader(mImageLoader);
        // The header is given no listener, while content and footer keep mListener.
        header.setListener(null);
        header.setPageType(mPageType);
        header.bind(ment);

        content.setImageLoader(mImageLoader);
        content.setListener(mListener);
        content.bind(position, ment);

        // The footer gets the listener but, unlike header and content, no image loader.
        footer.setListener(mListener);
        footer.bind(position, ment);

        // The alpha is set on every bind, so a reused row also shows the overlay at 0.5.
        ViewUtils.setAlphaForView(alpha, 0.5f);
    }

}
