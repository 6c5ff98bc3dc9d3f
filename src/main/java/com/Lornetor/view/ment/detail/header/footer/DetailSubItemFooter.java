/*
 * Footer row for a ment's detail sub-item, with a light-up toggle (image plus label) and comment
 * and share buttons. bind stores the Ment and paints the light state. The click handlers then read
 * and change that stored Ment, so bind must run before any click. Light-up flips the Ment's state
 * and count locally, animates, repaints, and only then reports to the inherited listener. Share
 * and comment only forward the Ment to that listener.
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
import com.Lornetor.utils.AnimationUtils;
import com.Lornetor.view.ments.item.footer.DefaultMentFooter;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.sub_item_ment_footer)
public class DetailSubItemFooter extends DefaultMentFooter {

    @ViewById(R.id.light_image) ImageView lightImage;
    @ViewById(R.id.light)       TextView lightText;
    @ViewById(R.id.comment)     TextView commentText;
    @ViewById(R.id.share)       TextView shareText;

    /**
     * Holds the Ment from the last bind; every click handler reads it, and lightUp changes it in
     * place.
     */
    private Ment mMent;

    public DetailSubItemFooter(Context context) {
        super(context);
    }

    public DetailSubItemFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public DetailSubItemFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void bind(int position, Ment ment) {

        mMent = ment;

        lightImage.setSelected(mMent.isLitup());
        lightText.setTextColor(mMent.getLightUpColor(getContext()));
        // The row position travels with the label as its tag; nothing in this class reads it back.
        lightText.setTag(Integer.valueOf(position));
    }

    @Click(R.id.light) public void lightUp() {

        int lightUpCount = mMent.getLitupCount();

        // The count is read before the flip and the new state picks the direction. For example,
        // unlit with count 3 becomes lit with 4, and lit with 4 becomes unlit with 3.
        mMent.setLitup(!mMent.isLitup());
        mMent.setLitupCount(mMent.isLitup() ? ++lightUpCount : --lightUpCount);

        // A pulse marks a light-up and a shake marks an undo, both played before the selected
        // state and colour are repainted.
        if(mMent.isLitup()) { AnimationUtils.pulse(lightImage); }
        else                { AnimationUtils.shake(lightImage); }

        lightImage.setSelected(mMent.isLitup());
        lightText.setTextColor(mMent.getLightUpColor(getContext()));

        // The listener hears of it after the Ment is already updated, with TARGET_POST and the
        // Ment's id as the target.
        if(mListener != null) { mListener.onClickedLightUp(mMent, ClientOp.TARGET_POST, mMent.getId()); }
    }

    @Click(R.id.share) public void share() {
        if(mListener != null) { mListener.onClickedShare(mMent); }
    }

    @Click(R.id.comment) public void comment() {
        // Comment taps are dropped for notice Ments and when no listener is set.
        if(mListener != null && !mMent.isNotice()) { mListener.onClickedComment(mMent); }
    }
}
