/*
 * Detail sub-item footer with a light-up toggle and a comment button but no share button. bind
 * stores the Ment, tags the comment and light views with the position, and paints the light image
 * selection and label colour from the Ment. lightUp flips the stored Ment's lit state and count,
 * animates, repaints, and then tells the inherited listener. comment forwards only non-notice
 * Ments. The click handlers read the stored Ment, so bind must come first.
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

@EViewGroup(R.layout.sub_item_ment_footer_without_share)
public class DetailSubItemFooterWithoutShare extends DefaultMentFooter {

    @ViewById(R.id.light_image) ImageView lightImage;
    @ViewById(R.id.light)       TextView lightText;
    @ViewById(R.id.comment)     TextView commentText;

    private Ment mMent;

    public DetailSubItemFooterWithoutShare(Context context) {
        super(context);
    }

    public DetailSubItemFooterWithoutShare(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public DetailSubItemFooterWithoutShare(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void bind(int position, Ment ment) {

        mMent = ment;

        // Both tappable views carry the row position as a tag; nothing in this class reads it
        // back.
        commentText.setTag(Integer.valueOf(position));

        lightImage.setSelected(mMent.isLitup());
        lightText.setTextColor(mMent.getLightUpColor(getContext()));
        lightText.setTag(Integer.valueOf(position));
    }

    @Click(R.id.light) public void lightUp() {

        int lightUpCount = mMent.getLitupCount();

        mMent.setLitup(!mMent.isLitup());
        // The direction follows the new state. For example, unlit with count 0 becomes lit with 1,
        // and lit with 1 becomes unlit with 0.
        mMent.setLitupCount(mMent.isLitup() ? ++lightUpCount : --lightUpCount);

        if(mMent.isLitup()) { AnimationUtils.pulse(lightImage); }
        else                { AnimationUtils.shake(lightImage); }

        lightImage.setSelected(mMent.isLitup());
        lightText.setTextColor(mMent.getLightUpColor(getContext()));

        // Reported after the local change, with TARGET_POST and the Ment's id.
        if(mListener != null) { mListener.onClickedLightUp(mMent, ClientOp.TARGET_POST, mMent.getId()); }
    }

    @Click(R.id.comment) public void comment() {
        if(mListener != null && !mMent.isNotice()) { mListener.onClickedComment(mMent); }
    }
}
