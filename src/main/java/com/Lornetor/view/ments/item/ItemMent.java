/*
 * Row for a plain ment. Bind gives the ment, listener, page type and image loader to the header
 * and content views, then fills the footer slot with one of two footer views, chosen by whether
 * the ment is a counseling post. The footer view is kept between binds and rebuilt only when that
 * choice changes, so a reused row keeps its footer when the next ment needs the same kind.
 */
package com.Lornetor.view.ments.item;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.Lornetor.R;
import com.Lornetor.model.Ment;
import com.Lornetor.view.ments.item.content.SubItemWithText;
import com.Lornetor.view.ments.item.footer.DefaultMentFooter;
import com.Lornetor.view.ments.item.footer.SubItemFooterOnlyComment_;
import com.Lornetor.view.ments.item.footer.SubItemFooter_;
import com.Lornetor.view.ments.item.header.SubItemHeader;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_ment)
public class ItemMent extends DefaultMentContainer {

    @ViewById(R.id.header_view)
    SubItemHeader		header;

    @ViewById(R.id.content_view)
    SubItemWithText content;

    @ViewById(R.id.footer_view)
    FrameLayout		footer;

    private DefaultMentFooter mentFooter;

    public ItemMent(Context context) {
        super(context);
    }

    public ItemMent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ItemMent(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public <T> void bind(int position, T model) {
        // Any model that is not a Ment fails this cast with ClassCastException.
        Ment ment = ((Ment) model);

        header.setImageLoader(mImageLoader);
        header.setListener(mListener);
        header.setPageType(mPageType);
        header.bind(ment);

        content.setListener(mListener);
        content.bind(position, ment);

        // the footer view is created when missing or when the ment needs the other footer type
        if (mentFooter == null
                || ment.isCounseling() != (mentFooter instanceof SubItemFooterOnlyComment_)) {
            footer.removeAllViews();
            mentFooter = setFooterView(ment);
            footer.addView(mentFooter);
        }
        // Listener and loader are set again on every bind, including on a kept footer.
        mentFooter.setListener(mListener);
        mentFooter.setImageLoader(mImageLoader);
        mentFooter.bind(position, ment);
    }

    /**
     * Counseling ments get the comment-only footer and all others the full one; each call builds a
     * new view, so the caller clears the slot first, as bind does.
     */
    private DefaultMentFooter setFooterView(Ment ment) {
        if (!ment.isCounseling()) {
            return SubItemFooter_.build(getContext());
        } else {
            return SubItemFooterOnlyComment_.build(getContext());
        }
    }

}
