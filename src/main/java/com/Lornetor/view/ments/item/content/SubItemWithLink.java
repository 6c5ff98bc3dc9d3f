/*
 * Shows a post's message plus a preview card for its share: a thumbnail, a play icon for shares
 * that are not links, a title, and the URL's host. bind fills the card only when the post has a
 * share. It also remembers the post so that a tap on the card can report the share's URL.
 */
package com.Lornetor.view.ments.item.content;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.Lornetor.R;
import com.Lornetor.model.Ment;
import com.Lornetor.utils.ViewUtils;
import com.Lornetor.utils.validator.Validation;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.sub_item_ment_with_link)
public class SubItemWithLink extends SubItemWithText {

    @ViewById(R.id.link_profile)
    ImageView linkProfile;

    @ViewById(R.id.play)
    ImageView play;

    @ViewById(R.id.link_title)
    TextView linkTitle;

    @ViewById(R.id.link_description)
    TextView linkDescription;

    /**
     * Set by bind only when the post has a share; clickLinkContainer reads the share URL from it.
     */
    private Ment mMent;

    public SubItemWithLink(Context context) {
        super(context);
    }

    public SubItemWithLink(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public SubItemWithLink(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void bind(int mPosition, Ment item) {
        super.bind(mPosition, item);

        if (item.hasShare()) {
            mMent = item;

            if (Validation.isNotEmpty(item.getShare().getThumb())) {
                mImageLoader.displayImage(item.getShare().getThumb(), linkProfile);
                linkProfile.setVisibility(VISIBLE);
            } else {
                linkProfile.setVisibility(GONE);
            }

            // The play icon shows for any share whose isLink is false and is hidden otherwise.
            play.setVisibility(!item.getShare().isLink() ? VISIBLE : GONE);

            // With an empty title, the raw share URL is shown as the title instead.
            if (Validation.isNotEmpty(item.getShare().getTitle())) {
                linkTitle.setText(item.getShare().getTitle());
            } else {
                linkTitle.setText(item.getShare().getUrl());
            }

            String host = ViewUtils.findHost(item.getShare().getUrl());
            // A null or empty host from findHost becomes an empty description. textAllCaps then
            // reformats whatever text was set.
            linkDescription.setText(!Validation.isNotEmpty(host) ? "" : host);
            ViewUtils.textAllCaps(linkDescription);
        }
    }

    @Click(R.id.link_container)
    public void clickLinkContainer() {
        if (mListener != null) {
            mListener.onClickedLink(mMent.getShare().getUrl());
        }
    }
}
