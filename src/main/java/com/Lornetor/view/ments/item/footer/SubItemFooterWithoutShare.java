/*
 * Footer with light-up, comment and overflow actions but no share button. bind stores the Ment and
 * sets the light-up state, the count row and overflow visibility. The tap handlers work on that
 * stored Ment, so bind must come first. lightUp toggles the Ment's light-up state and count in
 * place, redraws the counts and reports the change to the listener.
 */
package com.Lornetor.view.ments.item.footer;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.Lornetor.R;
import com.Lornetor.model.Ment;
import com.Lornetor.request_client.consts.ClientOp;
import com.Lornetor.utils.AnimationUtils;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.sub_item_ment_round_footer_without_share)
public class SubItemFooterWithoutShare extends DefaultMentFooter {

    @ViewById(R.id.light) TextView lightText;
    @ViewById(R.id.light_image) ImageView lightImage;
    @ViewById(R.id.comment) TextView commentText;

    @ViewById(R.id.overflow) ImageView overflowIcon;

    @ViewById(R.id.display_container) View displayContainer;
    @ViewById(R.id.lightup_count) TextView lightUpCountText;
    @ViewById(R.id.comment_count) TextView commentCountText;

    private Ment mMent;

    public SubItemFooterWithoutShare(Context context) {
        super(context);
    }

    public SubItemFooterWithoutShare(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public SubItemFooterWithoutShare(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void bind(int position, Ment ment) {
        mMent = ment;
        lightImage.setSelected(mMent.isLitup());
        lightText.setTextColor(mMent.getLightUpColor(getContext()));

        commentText.setTag(position);
        lightText.setTag(position);

        showCounts();

        // Notices hide the overflow menu.
        if (mMent.isNotice())
            overflowIcon.setVisibility(View.GONE);
        else
            overflowIcon.setVisibility(View.VISIBLE);
    }

    private void showCounts() {
        // The shared count still counts toward showing the row, even though this layout has no
        // shared label. With 0 comments, 0 light-ups and 2 shares, the row is visible and both
        // labels are gone.
        boolean show = mMent.getCommentsCount() > 0 || mMent.getLitupCount() > 0 || mMent.getSharedCount() > 0;

        displayContainer.setVisibility(show ? View.VISIBLE : View.GONE);

        if (show) {
            boolean showComment = mMent.getCommentsCount() > 0;
            commentCountText.setVisibility(showComment ? View.VISIBLE : View.GONE);
            commentCountText.setText(mMent.getCommentNumber(getContext()));

            boolean showLitUp = mMent.getLitupCount() > 0;
            lightUpCountText.setVisibility(showLitUp ? View.VISIBLE : View.GONE);
            lightUpCountText.setText(mMent.getLitupNumber(getContext()));
        }
    }

    /**
     * Only the light text is bound to this handler; no handler is bound for the light image here.
     */
    @Click(R.id.light)
    public void lightUp() {
        int count = mMent.getLitupCount();
        mMent.setLitup(!mMent.isLitup());
        // The count follows the new state: unlit with 0 becomes lit with 1, and lit with 1 becomes
        // unlit with 0.
        mMent.setLitupCount(mMent.isLitup() ? count + 1 : count - 1);
        if (mMent.isLitup())
            AnimationUtils.pulse(lightImage);
        else
            AnimationUtils.shake(lightImage);

        showCounts();

        lightImage.setSelected(mMent.isLitup());
        lightText.setTextColor(mMent.getLightUpColor(getContext()));
        // The count text is rewritten for counts above 1, or for a count of 1 while unlit.
        // Lighting from 0 to 1 leaves the text that showCounts set.
        if (mMent.getLitupCount() > 1 || (!mMent.isLitup() && mMent.getLitupCount() == 1))
            lightUpCountText.setText(mMent.getLitupNumber(getContext()));

        // The listener gets the Ment, TARGET_POST and the Ment id only after the views are
        // updated.
        if (mListener != null)
            mListener.onClickedLightUp(mMent, ClientOp.TARGET_POST, mMent.getId());
    }

    @Click(R.id.comment)
    public void comment() {
        if (mListener != null)
            mListener.onClickedComment(mMent);
    }

    @Click(R.id.overflow)
    public void overflow(View v) {
        if (mListener != null)
            mListener.onClickedOverflow(mMent, v);
    }

}
