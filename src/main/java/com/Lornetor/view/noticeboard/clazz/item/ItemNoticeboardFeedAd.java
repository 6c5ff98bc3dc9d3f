/*
 * Shows one advertisement in the noticeboard list. bind stores the ad and fills in the advertiser
 * name, the description and the action button, and a click on the button or the description
 * reaches the listener's onClickedAd with the stored ad. The views are injected by id from
 * item_noticeboard_ad, so bind must only run after they are set.
 */
package com.Lornetor.view.noticeboard.clazz.item;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Lornetor.R;
import com.Lornetor.model.Advertisement;
import com.Lornetor.utils.validator.Validation;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_noticeboard_ad)
public class ItemNoticeboardFeedAd extends LinearLayout {
    @ViewById(R.id.name)
    protected TextView name;
    @ViewById(R.id.content)
    protected TextView content;
    @ViewById(R.id.move_ads)
    protected Button moveAds;

    protected Advertisement advertisement;
    protected ItemNoticeboardListener mListener;

    public ItemNoticeboardFeedAd(Context context) {
        super(context);
    }

    public ItemNoticeboardFeedAd(Context context, AttributeSet attr) {
        super(context, attr);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ItemNoticeboardFeedAd(Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
    }

    public void setListener(ItemNoticeboardListener listener) {
        mListener = listener;
    }

    public void bind(Advertisement advertisement) {
        this.advertisement = advertisement;

        // Requires a non-null advertisement with a non-null advertiser.
        name.setText(advertisement.getAdvertiser().getName());
        content.setText(advertisement.getDescription());

        // An empty label leaves the button's current text in place.
        if (Validation.isNotEmpty(advertisement.getActionLabel()))
            moveAds.setText(advertisement.getActionLabel());
    }

    @Click({R.id.move_ads, R.id.content})
    public void clickedBanner() {
        if (mListener != null && advertisement != null)
            mListener.onClickedAd(advertisement);
    }
}
