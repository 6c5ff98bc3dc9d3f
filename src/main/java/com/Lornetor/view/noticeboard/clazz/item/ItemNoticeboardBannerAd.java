/*
 * Shows an advertisement as a banner image whose height depends on the image width and the device
 * width. bind stores the ad, sets the banner's layout height from getAdjustHeight, and loads the
 * image source through the ImageLoader given by setImageLoader. A tap on the banner sends the
 * stored ad to the listener.
 */
package com.Lornetor.view.noticeboard.clazz.item;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.Lornetor.R;
import com.Lornetor.model.Advertisement;
import com.Lornetor.model.Picture;
import com.Lornetor.utils.ViewUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_noticeboard_banner_ad)
public class ItemNoticeboardBannerAd extends LinearLayout {
    protected ItemNoticeboardListener mListener;
    /**
     * Must be set before bind receives a non-null ad, because bind uses it without a check.
     */
    protected ImageLoader imageLoader;
    protected Advertisement advertisement;

    @ViewById(R.id.banner) protected ImageView banner;


    public ItemNoticeboardBannerAd(Context context) {
        super(context);
    }

    public ItemNoticeboardBannerAd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ItemNoticeboardBannerAd(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setListener(ItemNoticeboardListener listener) {
        mListener = listener;
    }

    public void setImageLoader(@NonNull ImageLoader imageLoader) {this.imageLoader = imageLoader;}

    public void bind(@Nullable Advertisement item) {
        advertisement = item;

        // A null ad is stored as-is, and the banner keeps whatever size and image it had before.
        if(advertisement != null) {
            // set view height
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getAdjustHeight(advertisement.getImage()));
            // The banner spans the full width, and only its height is computed.
            banner.setLayoutParams(layoutParams);

            imageLoader.displayImage(advertisement.getImage().getSrc(), banner);
        }
    }

    private int getAdjustHeight(@NonNull Picture image) {
        // Start with the image width times 96 over 640. For a width of 640 this gives 96.
        int height = (int) (image.getWidth() * 96f / 640f);

        int screenWidth = ViewUtils.getDeviceWidth(getContext());
        int marginSize = getContext().getResources().getDimensionPixelSize(R.dimen.dp_16);

        // The result is multiplied by the screen width minus the dp_16 margin and divided by the
        // image width. With a 1080 px screen and a 48 px margin, 96 × 1032 / 640 is about 154. A
        // zero width returns 0 instead of dividing by zero.
        return image.getWidth() != 0 ? (int) (height * (screenWidth - marginSize) / image.getWidth()) : 0;
    }

    @Click(R.id.banner)
    public void clickedBanner() {
        // Ignored until both a listener and an ad have been set.
        if(mListener != null && advertisement != null) {
            mListener.onClickedAd(advertisement);
        }
    }
}
