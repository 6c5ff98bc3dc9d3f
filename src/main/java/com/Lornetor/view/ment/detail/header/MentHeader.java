/*
 * Builds the top of a ment's detail screen: a header row, a content view and a footer chosen from
 * the ment's type, and the CommentsMeta summary rows. bind fills the header and replaces the
 * content and footer children with freshly built views. Each part receives the shared listener and
 * image loader before it is bound. redraw rebuilds only the footer and reattaches the content view
 * kept from the last bind. The image loader is the shared ImageLoader singleton, set once the
 * layout's views are bound.
 */
package com.Lornetor.view.ment.detail.header;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.Lornetor.R;
import com.Lornetor.model.MentOp;
import com.Lornetor.model.Ment;
import com.Lornetor.utils.ViewUtils;
import com.Lornetor.view.ment.detail.header.footer.DetailSubItemFooterOnlyComment_;
import com.Lornetor.view.ment.detail.header.footer.DetailSubItemFooterWithoutShare_;
import com.Lornetor.view.ment.detail.header.footer.DetailSubItemFooter_;
import com.Lornetor.view.ment.detail.header.header.DetailSubItemHeader;
import com.Lornetor.view.ment.detail.item.ItemCommentListener;
import com.Lornetor.view.ments.item.content.DefaultMentContent;
import com.Lornetor.view.ments.item.content.SubItemShareIncludeLink_;
import com.Lornetor.view.ments.item.content.SubItemShare_;
import com.Lornetor.view.ments.item.content.SubItemWithFiles_;
import com.Lornetor.view.ments.item.content.SubItemWithImages_;
import com.Lornetor.view.ments.item.content.SubItemWithLink_;
import com.Lornetor.view.ments.item.content.SubItemWithText_;
import com.Lornetor.view.ments.item.content.SubItemWithVideo_;
import com.Lornetor.view.ments.item.footer.DefaultMentFooter;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_ment_header)
public class MentHeader extends LinearLayout {

    /**
     * Passed to every child at bind time; set by loadViews once the views exist.
     */
    private ImageLoader mImageLoader;
    /**
     * Kept across calls so redraw can reattach it without rebuilding; null until the first bind.
     */
    private DefaultMentContent content;
    private DefaultMentFooter footer;

    /**
     * Read only inside bind and redraw, so it must be set before them to reach the children.
     */
    private ItemCommentListener mListener;

    @ViewById(R.id.header_view) DetailSubItemHeader headerView;
    @ViewById(R.id.content_view) FrameLayout contentView;
    @ViewById(R.id.footer_view) FrameLayout footerView;
    @ViewById(R.id.meta_view) CommentsMeta metaView;

    public enum Op {MENT, PHOTO_MENT}

    public MentHeader(Context context) {
        super(context);
    }

    public MentHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public MentHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setListener(ItemCommentListener listener) {
        mListener = listener;
    }

    public void setImageLoader(ImageLoader imageLoader) {
        mImageLoader = imageLoader;
    }

    @AfterViews
    public void loadViews() {
        // Initializes the singleton loader through ViewUtils and stores it, replacing any loader
        // set earlier through setImageLoader.
        ImageLoader imageLoader = ImageLoader.getInstance();
        ViewUtils.initImageLoader(getContext(), imageLoader);
        setImageLoader(imageLoader);
    }

    public void bind(int position, Ment ment, Op type) {
        headerView.setImageLoader(mImageLoader);
        headerView.setListener(mListener);
        headerView.bind(ment);
        // Old content and footer are removed before new ones are added, so each frame holds
        // exactly one child.
        contentView.removeAllViews();
        footerView.removeAllViews();

        content = setContentview(ment);
        contentView.addView(content);
        // setDetail comes before bind so the content binds in its detail form.
        content.setDetail(true);
        content.setListener(mListener);
        content.setImageLoader(mImageLoader);
        content.bind(position, ment);

        footer = setFooterView(ment);
        footerView.addView(footer);
        footer.setListener(mListener);
        footer.setImageLoader(mImageLoader);
        footer.bind(position, ment);

        // The meta rows share the same listener, so their taps reach the same handler as the
        // content and footer.
        metaView.setListener(mListener);
        metaView.bind(ment);
    }

    /**
     * Must follow a bind, since it reattaches the content built there. The header and meta rows
     * are not refreshed; position and ment are rebound into the kept content.
     */
    public void redraw(int position, Ment ment, Op type) {
        contentView.removeAllViews();
        footerView.removeAllViews();

        // The kept content was detached by removeAllViews above, so adding it again does not fail
        // on a view that already has a parent.
        contentView.addView(content);
        content.setDetail(true);
        content.setListener(mListener);
        content.setImageLoader(mImageLoader);
        content.bind(position, ment);

        footer = setFooterView(ment);
        footerView.addView(footer);
        footer.setListener(mListener);
        footer.setImageLoader(mImageLoader);
        footer.bind(position, ment);
    }

    /**
     * Picks the content view by ment type, checked in order. Single and multiple images share one
     * view, the three share types with text or images share another, and any unlisted type falls
     * back to the text view. For example, MENT_INCLUDING_SHARE_WITH_LINK skips every earlier
     * branch and gets SubItemShareIncludeLink_.
     */
    private DefaultMentContent setContentview(Ment ment) {
        if (MentOp.MENT_WITH_FILES == ment.getMentType()) {
            return SubItemWithFiles_.build(getContext());

        } else if (MentOp.MENT_WITH_VIDEO == ment.getMentType()) {
            return SubItemWithVideo_.build(getContext());

        } else if (MentOp.MENT_WITH_LINK == ment.getMentType()) {
            return SubItemWithLink_.build(getContext());

        } else if (MentOp.MENT_WITH_IMAGE == ment.getMentType() ||
                   MentOp.MENT_WITH_IMAGES == ment.getMentType()) {
            return SubItemWithImages_.build(getContext());

        } else if (MentOp.MENT_INCLUDING_SHARE_WITH_TEXT == ment.getMentType() ||
                MentOp.MENT_INCLUDING_SHARE_WITH_IMAGE == ment.getMentType() ||
                MentOp.MENT_INCLUDING_SHARE_WITH_IMAGES == ment.getMentType()) {
            return SubItemShare_.build(getContext());

        } else if (MentOp.MENT_INCLUDING_SHARE_WITH_LINK == ment.getMentType()) {
            return SubItemShareIncludeLink_.build(getContext());

        } else {
            return SubItemWithText_.build(getContext());
        }
    }

    /**
     * Counseling is checked first, so a counseling ment of file or video type still gets the
     * comment-only footer. Other file and video ments get the footer without share, and all
     * remaining ments get the full footer.
     */
    private DefaultMentFooter setFooterView(Ment ment) {
        if (ment.isCounseling()) {
            return DetailSubItemFooterOnlyComment_.build(getContext());

        } else if (ment.isFileType() || ment.isVideoType()) {
            return DetailSubItemFooterWithoutShare_.build(getContext());

        } else {
            return DetailSubItemFooter_.build(getContext());
        }
    }
}
