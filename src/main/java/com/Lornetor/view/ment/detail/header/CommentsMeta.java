/*
 * Shows the summary rows under a ment's detail header: who lit it up, who shared it, and a "load
 * more comments" row. Each row is hidden or filled from the Ment passed to bind, with its text
 * rendered as HTML. Taps on the light and share rows ask the listener to open a users list for
 * this ment. A tap on the comments row swaps its title for a progress indicator and asks the
 * listener to load more. setListener and bind must both run before any tap.
 */
package com.Lornetor.view.ment.detail.header;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Lornetor.R;
import com.Lornetor.model.Ment;
import com.Lornetor.request_client.consts.ClientOp;
import com.Lornetor.view.ment.detail.item.ItemCommentListener;
import com.Lornetor.view.users.UsersActivity;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_comment_meta)
public class CommentsMeta extends LinearLayout {

    /**
     * Last ment passed to bind; the click handlers read its id and photo flag from here.
     */
    private Ment mMent;

    private ItemCommentListener mListener;

    @ViewById(R.id.light_meta_container) LinearLayout lightMetaContainer;
    @ViewById(R.id.light_title) TextView lightTitle;
    @ViewById(R.id.share_meta_container) LinearLayout shareMetaContainer;
    @ViewById(R.id.share_title) TextView shareTitle;
    @ViewById(R.id.comments_meta_container) LinearLayout commentsMetaContainer;
    @ViewById(R.id.comments_title) TextView commentsTitle;

    /**
     * Shown in place of commentsTitle while more comments load, and hidden again by
     * showCommentsContainer.
     */
    @ViewById(R.id.progress_container) LinearLayout progressContainer;

    public CommentsMeta(Context context) {
        super(context);
    }

    public CommentsMeta(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public CommentsMeta(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setListener(ItemCommentListener listener) {
        mListener = listener;
    }

    /**
     * Each call refreshes all three rows from scratch, so it also resets the comments row after a
     * load-more tap.
     */
    public void bind(Ment ment) {
        mMent = ment;

        showLightUpContainer(mMent);
        showShareContainer(mMent);
        showCommentsContainer(mMent);
    }

    /**
     * Zero light-ups hide the row. With people info, the title uses the one-person, two-person or
     * general phrasing, checked in that order. If the count is nonzero but no people info is
     * present, neither branch runs and the row keeps its earlier visibility and text.
     */
    private void showLightUpContainer(Ment ment) {
        if (ment.isLightUpZero()) {
            lightMetaContainer.setVisibility(View.GONE);

        } else if (ment.hasLightUpPeopleInfo()) {
            lightMetaContainer.setVisibility(View.VISIBLE);

            if (ment.isLightUpOnlyOne()) {
                setText(lightTitle, ment.getLightUpOnlyOne(getContext()));

            } else if (ment.isLightUpOnlyTwoPeople()) {
                setText(lightTitle, ment.getLightUpOnlyTwo(getContext()));

            } else {
                setText(lightTitle, ment.getLightUp(getContext()));
            }
        }
    }

    private void showShareContainer(Ment ment) {
        if (ment.isNoSharePeople()) {
            shareMetaContainer.setVisibility(View.GONE);

        } else {
            shareMetaContainer.setVisibility(View.VISIBLE);

            setText(shareTitle, ment.getSharePeople(getContext()));
        }
    }

    /**
     * Text from the Ment carries HTML markup, so it is parsed into styled text rather than shown
     * raw.
     */
    private void setText(TextView textView, String text) {
        textView.setText(Html.fromHtml(text));
    }

    private void showCommentsContainer(Ment ment) {
        if (!ment.hasRemainComments()) {
            commentsMetaContainer.setVisibility(View.GONE);

        } else {
            // Re-enables taps that clickedCommentsContainer turned off during a previous load.
            commentsMetaContainer.setClickable(true);
            commentsMetaContainer.setVisibility(View.VISIBLE);

            commentsTitle.setVisibility(View.VISIBLE);
            commentsTitle.setText(Html.fromHtml(ment.getToRemainComments(getContext())));
            progressContainer.setVisibility(View.GONE);
        }
    }

    @Click(R.id.light_meta_container)
    public void clickedLightContainer() {
        // The users list is queried against a photo target when the ment has a photo, otherwise
        // against a post target.
        ClientOp op = mMent.hasPhoto() ? ClientOp.TARGET_PHOTO : ClientOp.TARGET_POST;

        mListener.onMoveToUsers(UsersActivity.Op.LIGHT_UP, op, mMent.getId());
    }

    @Click(R.id.share_meta_container)
    public void clickedShareContainer() {
        ClientOp op = mMent.hasPhoto() ? ClientOp.TARGET_PHOTO : ClientOp.TARGET_POST;

        mListener.onMoveToUsers(UsersActivity.Op.SHARE, op, mMent.getId());
    }

    @Click(R.id.comments_meta_container)
    public void clickedCommentsContainer() {
        // Disabling clicks first keeps repeated taps from firing more load requests until bind
        // runs again and re-enables the row.
        commentsMetaContainer.setClickable(false);
        commentsTitle.setVisibility(View.GONE);
        progressContainer.setVisibility(View.VISIBLE);

        mListener.onClickedLoadMoreComments();
    }
}
