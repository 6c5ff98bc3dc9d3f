/*
 * Shows an advertisement as a feed item, using the text item's content view for the ad description
 * and adding a title, an optional image and an action button. bind stores the ad and fills these
 * views. Taps on the action container, the image or the button report the ad to the listener, but
 * only when the ad has an action URL.
 */
package com.Lornetor.view.ments.item.content;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Lornetor.R;
import com.Lornetor.model.Advertisement;
import com.Lornetor.utils.ImageUtils;
import com.Lornetor.utils.ViewUtils;
import com.Lornetor.utils.validator.Validation;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.sub_item_ment_with_ads)
public class SubItemWithAds extends SubItemWithText
{

    @ViewById(R.id.attached_image) ImageView attachedImage;
    @ViewById(R.id.ads_title) TextView adsTitle;
    @ViewById(R.id.move_ads) Button moveAds;

    /**
     * Last bound ad, read by clickedMoveAds, so bind must run before any of the ad's click targets
     * is tapped.
     */
    private Advertisement advertisement;

    public SubItemWithAds(Context context) {
        super(context);
    }

    public SubItemWithAds(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public SubItemWithAds(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void bind(int position, Advertisement advertisement)
    {
        this.advertisement = advertisement;

        this.mPosition = position;
        // Cleared on every bind, so no click state from an earlier binding carries over to this
        // ad.
        this.isClikedSpannable = false;

        content.setText(advertisement.getDescription());
        adsTitle.setText(advertisement.getTitle());

        // Target width is the device width less 16dp. The height comes from
        // ImageUtils.getResizedHeight, given the image's own height, its own width and this target
        // width.
        int width = ViewUtils.getDeviceWidth(getContext()) - ViewUtils.DP2PX(16);

        if (Validation.isNotEmpty(advertisement.getImage().getSrc()))
        {
            int height = ImageUtils.getResizedHeight(advertisement.getImage().getHeight(), advertisement.getImage().getWidth(), width);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);

            attachedImage.setVisibility(View.VISIBLE);
            attachedImage.setLayoutParams(layoutParams);
            mImageLoader.displayImage(advertisement.getImage().getSrc(), attachedImage);
        }
        else
        {
            // With an empty image source the image is removed from the layout (GONE), so it takes
            // no space.
            attachedImage.setVisibility(View.GONE);
        }

        // With an empty action label the button keeps whatever text it already has.
        if (Validation.isNotEmpty(advertisement.getActionLabel()))
        {
            moveAds.setText(advertisement.getActionLabel());
        }
    }

    /**
     * Left empty, so a tap on the ad's description text does nothing.
     */
    @Override
    public void clickedContent()
    {

    }

    @Click({R.id.ad_action_container, R.id.attached_image, R.id.move_ads})
    public void clickedMoveAds(View view)
    {
        // Both a non-empty action URL and a listener are required; otherwise the tap is ignored.
        if (Validation.isNotEmpty(advertisement.getActionUrl()) && mListener != null)
        {
            mListener.onClickedAd(advertisement);
        }
    }
}
