/*
 * Footer with only a comment action and an overflow menu. bind stores the Ment, tags the comment
 * view with the position, shows the comment count row only for a positive count, and hides the
 * overflow menu for notices. comment and overflow then forward that stored Ment to the listener,
 * passing null if bind has not run.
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

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.sub_item_ment_round_footer_only_comment)
public class SubItemFooterOnlyComment extends DefaultMentFooter {

    @ViewById(R.id.comment) TextView commentText;
    @ViewById(R.id.overflow) ImageView overflowIcon;

    @ViewById(R.id.display_container) View displayContainer;
    @ViewById(R.id.comment_count) TextView commentCountText;

    private Ment mMent;

    public SubItemFooterOnlyComment(Context context) {
        super(context);
    }

    public SubItemFooterOnlyComment(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public SubItemFooterOnlyComment(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void bind(int position, Ment ment) {
        mMent = ment;
        commentText.setTag(position);
        // The row is hidden when there are no comments. With 3 comments, the row and the label are
        // shown and the label gets the Ment's comment-number text.
        if (mMent.getCommentsCount() > 0) {
            displayContainer.setVisibility(View.VISIBLE);
            commentCountText.setVisibility(View.VISIBLE);
            commentCountText.setText(mMent.getCommentNumber(getContext()));
        } else
            displayContainer.setVisibility(View.GONE);

        if (mMent.isNotice())
            overflowIcon.setVisibility(View.GONE);
        else
            overflowIcon.setVisibility(View.VISIBLE);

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
