/*
 * Shows one Ting as a row with both class pictures, the class name, the school, the members and
 * home teacher, and action controls chosen by the Ting's direction. bind first hides every
 * optional control. It then shows cancel for a sent Ting, or accept, reject and any non-empty
 * message for a received one. Clicks on those three controls go to the listener along with the
 * bound Ting. The ImageLoader and listener must be set first.
 */
package com.Lornetor.view.ting.clazz.item;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Lornetor.R;
import com.Lornetor.model.Ting;
import com.Lornetor.utils.ViewUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_ting)
public class ItemTing extends LinearLayout {
    @ViewById(R.id.request_ting) TextView requestTing;
    @ViewById(R.id.title) TextView title;
    @ViewById(R.id.sub_title) TextView subTitle;
    @ViewById(R.id.accept) ImageView accept;
    @ViewById(R.id.reject) ImageView reject;
    @ViewById(R.id.cancel) TextView cancel;
    @ViewById(R.id.ting_message) TextView tingMessage;
    @ViewById(R.id.sub_title_2) TextView subTitle2;
    @ViewById(R.id.target_class_profile) ImageView targetClassProfile;
    @ViewById(R.id.home_class_profile) ImageView homeClassProfile;

    private ItemTingListener mListener;
    private ImageLoader mImageLoader;
    private Ting mTing;

    public ItemTing(Context context) {
        super(context);
    }

    public ItemTing(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ItemTing(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Runs only after the view fields are filled, so cancel is non-null here.
     */
    @AfterViews
    public void loadViews(){
        ViewUtils.textAllCaps(cancel);
    }

    public void setImageLoader(ImageLoader imageLoader){
        mImageLoader = imageLoader;
    }

    public void setListener(ItemTingListener listener) {
        mListener = listener;
    }

    /**
     * A Ting that is neither sent nor received shows only the shared details from showTing, with
     * no action control visible.
     */
    public void bind(Ting ting) {
        mTing = ting;
        showTing(mTing);

        if(mTing.isSentTing()) showSentTing();
        else if(mTing.isReceivedTing()) showReceivedTing(mTing);
    }

    private void showTing(Ting ting){
        mImageLoader.displayImage(ting.getHome().getSmallUrl(), homeClassProfile);
        // The Ting must have at least one class, because index 0 is read without a check.
        mImageLoader.displayImage(ting.getClasses().get(0).getSmallUrl(), targetClassProfile);

        subTitle2.setText(ting.getSchoolName(getContext()));
        subTitle.setText(ting.getMembersAndHomeTeacherOfTing(getContext()));
        title.setText(ting.getClassName());

        // Hiding everything first means a view that is bound again keeps no buttons or message
        // from the Ting it showed before. requestTing is never made visible in this class.
        requestTing.setVisibility(GONE);
        tingMessage.setVisibility(GONE);
        accept.setVisibility(GONE);
        reject.setVisibility(GONE);
        cancel.setVisibility(GONE);
    }

    private void showSentTing(){
        cancel.setVisibility(VISIBLE);
    }

    private void showReceivedTing(Ting ting){
        String message = ting.getMessage();

        // A null or empty message leaves tingMessage hidden, as the reset in showTing left it.
        if(!TextUtils.isEmpty(message)) {
            tingMessage.setVisibility(VISIBLE);
            tingMessage.setText(message);
        }

        accept.setVisibility(VISIBLE);
        reject.setVisibility(VISIBLE);
    }

    @Click(R.id.accept)
    public void clickedAccept(){
        mListener.onClickedAccept(mTing);
    }

    @Click(R.id.reject)
    public void clickedReject(){
        mListener.onClickedReject(mTing);
    }

    @Click(R.id.cancel)
    public void clickedCancel(){
        mListener.onClickedCancel(mTing);
    }
}
