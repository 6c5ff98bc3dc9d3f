/*
 * Full footer for a Ment, with light-up, comment, share and overflow actions and a row of counts.
 * bind stores the Ment and sets the light-up state, the count row, overflow visibility and share
 * visibility. The click handlers then read that stored Ment, so bind has to run before any tap.
 * lightUp changes the Ment in place, refreshes the views and then reports the change to the
 * listener.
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

@EViewGroup(R.layout.sub_item_ment_round_footer)
public class SubItemFooter extends DefaultMentFooter {

    @ViewById(R.id.light) TextView lightText;
    @ViewById(R.id.light_image) ImageView lightImage;
    @ViewById(R.id.comment) TextView commentText;
    @ViewById(R.id.share) TextView shareText;

    @ViewById(R.id.overflow) ImageView overflowIcon;

    @ViewById(R.id.display_container) View displayContainer;
    @ViewById(R.id.lightup_count) TextView lightUpCountText;
    @ViewById(R.id.comment_count) TextView commentCountText;
    @ViewById(R.id.shared_count) TextView sharedCountText;

    private Ment mMent;

    public SubItemFooter(Context context) { super(context); }
    public SubItemFooter(Context context, AttributeSet attrs) { super(context, attrs); }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public SubItemFooter(Context context, AttributeSet attrs, int defStyle) {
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

        // Notices get no overflow menu, and the share action appears only when the Ment's access
        // allows sharing.
        if (mMent.isNotice())
            overflowIcon.setVisibility(View.GONE);
        else
            overflowIcon.setVisibility(View.VISIBLE);

        if (mMent.getMentAccess().isShare())
            shareText.setVisibility(View.VISIBLE);
        else
            shareText.setVisibility(View.GONE);
    }

    private void showCounts() {
        // The whole count row is hidden unless at least one count is above zero. Inside the row,
        // each label is visible only for a positive count, though its text is set either way.
        // Example: 0 comments, 2 light-ups and 0 shares shows the row with only the light-up count
        // visible.
        boolean show = mMent.getCommentsCount() > 0 || mMent.getLitupCount() > 0 || mMent.getSharedCount() > 0;

        displayContainer.setVisibility(show ? View.VISIBLE : View.GONE);

        if (show) {
            boolean showComment = mMent.getCommentsCount() > 0;
            commentCountText.setVisibility(showComment ? View.VISIBLE : View.GONE);
            commentCountText.setText(mMent.getCommentNumber(getContext()));

            boolean showShared = mMent.getSharedCount() > 0;
            sharedCountText.setVisibility(showShared ? View.VISIBLE : View.GONE);
            sharedCountText.setText(mMent.getSharedNumber(getContext()));

            boolean showLitUp = mMent.getLitupCount() > 0;
            lightUpCountText.setVisibility(showLitUp ? View.VISIBLE : View.GONE);
            lightUpCountText.setText(mMent.getLitupNumber(getContext()));
        }
    }

    /**
     * Both the light text and the light image trigger this handler.
     */
    @Click({ R.id.light, R.id.light_image })
    public void lightUp() {
        int count = mMent.getLitupCount();
        // The state is flipped before the count is derived from the new state. For example, 3
        // while unlit becomes lit with 4, and 4 while lit becomes unlit with 3.
        mMent.setLitup(!mMent.isLitup());
        mMent.setLitupCount(mMent.isLitup() ? count + 1 : count - 1);
        if (mMent.isLitup())
            AnimationUtils.pulse(lightImage);
        else
            AnimationUtils.shake(lightImage);

        showCounts();

        lightImage.setSelected(mMent.isLitup());
        lightText.setTextColor(mMent.getLightUpColor(getContext()));
        // The light-up text is set again when the count is above 1, or when it is exactly 1 and
        // the Ment is unlit. A count of 1 right after lighting keeps the text that showCounts just
        // wrote.
        if (mMent.getLitupCount() > 1 || (!mMent.isLitup() && mMent.getLitupCount() == 1))
            lightUpCountText.setText(mMent.getLitupNumber(getContext()));

        // The listener is told only after the local update, with TARGET_POST and the Ment id
        // identifying what was lit or unlit.
        if (mListener != null)
            mListener.onClickedLightUp(mMent, ClientOp.TARGET_POST, mMent.getId());
    }

    @Click(R.id.comment)
    public void comment() {
        if (mListener != null)
            mListener.onClickedComment(mMent);
    }

    @Click(R.id.share)
    public void share() {
        if (mListener != null)
            mListener.onClickedShare(mMent);
    }

    @Click(R.id.overflow)
    public void overflow(View v) {
        if (mListener != null)
            mListener.onClickedOverflow(mMent, v);
    }

}
