/*
 * Shows the comment count, light-up count and share button under one Ment, and lets the user
 * toggle light-up, share or comment. bind stores the Ment and fills every view from it. The three
 * click handlers act on that stored Ment and pass the event to mListener when one is set. bind
 * must run before any click, because each handler reads mMent.
 */
package com.Lornetor.view.ment.detail.header.footer;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.Lornetor.R;
import com.Lornetor.model.Ment;
import com.Lornetor.request_client.consts.ClientOp;
import com.Lornetor.view.ments.item.footer.DefaultMentFooter;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.sub_item_ment_footer_without_favorite)
public class DetailSubItemFooterWithoutFavorite extends DefaultMentFooter {
    ///////////////////////////////////////////////////////////////////////////
    // Field
    ///////////////////////////////////////////////////////////////////////////
    private Ment mMent;

    @ViewById(R.id.light_up_text) TextView lightUpText;
    @ViewById(R.id.comment_text) TextView commentText;
    @ViewById(R.id.share_image) ImageView shareImage;


    ///////////////////////////////////////////////////////////////////////////
    // Constructor
    ///////////////////////////////////////////////////////////////////////////
    public DetailSubItemFooterWithoutFavorite(Context context) {
        super(context);
    }

    public DetailSubItemFooterWithoutFavorite(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public DetailSubItemFooterWithoutFavorite(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    ///////////////////////////////////////////////////////////////////////////
    // Bind Method
    ///////////////////////////////////////////////////////////////////////////
    @Override
    public void bind(int position, Ment ment) {
        // The click handlers read this field, so a click before the first bind would dereference
        // null.
        mMent = ment;

        // 코멘트 카운트
        commentText.setText(mMent.getCommentNumber(getContext()));
        // The list position is kept on the view as its tag.
        commentText.setTag(position);

        // 라이트 업
        lightUpText.setCompoundDrawablesWithIntrinsicBounds(mMent.getLightUpDrawable(), 0, 0, 0);
        lightUpText.setTextColor(mMent.getLightUpColor(getContext()));
        lightUpText.setText(String.valueOf(mMent.getLitupCount()));
        lightUpText.setTag(position);
        // Both views are marked selected whatever the light-up state; the drawable and text color
        // are what show that state.
        lightUpText.setSelected(true);

        // 쉐어
        shareImage.setSelected(true);
    }

    ///////////////////////////////////////////////////////////////////////////
    // Click Handler
    ///////////////////////////////////////////////////////////////////////////
    @Click(R.id.light_up_text)
    public void lightUp() {
        // Light-up is toggled locally before the listener hears of it. For example, unlit with a
        // count of 5 becomes lit with 6, and lit with 6 becomes unlit with 5.
        int count = mMent.getLitupCount();
        mMent.setLitup(!mMent.isLitup());
        count = mMent.isLitup() ? count + 1 : count - 1;

        mMent.setLitupCount(count);
        lightUpText.setCompoundDrawablesWithIntrinsicBounds(mMent.getLightUpDrawable(), 0, 0, 0);
        lightUpText.setTextColor(mMent.getLightUpColor(getContext()));
        lightUpText.setText(String.valueOf(mMent.getLitupCount()));

        // With no listener the change stays local to the Ment. Otherwise the listener gets the
        // Ment, TARGET_POST and the Ment's id.
        if(mListener != null) mListener.onClickedLightUp(mMent, ClientOp.TARGET_POST, mMent.getId());
    }

    @Click(R.id.share_image)
    public void share() {
        if(mListener != null) mListener.onClickedShare(mMent);
    }

    @Click(R.id.comment_text)
    public void comment() {
        if(mListener != null) mListener.onClickedComment(mMent);
    }
}
