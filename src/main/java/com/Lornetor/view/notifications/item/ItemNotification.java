/*
 * Shows one Notification in a row whose child views come from item_notification through @ViewById,
 * so bind only works after those views are bound. bind keeps the notification in mNotification and
 * rewrites every child on each call.
 */
package com.Lornetor.view.notifications.item;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Lornetor.R;
import com.Lornetor.model.Notification;
import com.Lornetor.utils.ViewUtils;
import com.Lornetor.utils.validator.Validation;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * Row of the notifications list: the sender's photo, the title (the app name when it has none),
 * the message and how long ago it came.
 */
@EViewGroup(R.layout.item_notification)
public class ItemNotification extends LinearLayout {

    @ViewById(R.id.profile)
    RoundedImageView profileImage;

    @ViewById(R.id.title)
    TextView titleText;

    @ViewById(R.id.content)
    TextView contentText;

    @ViewById(R.id.timestamp)
    TextView timestampText;

    private ImageLoader mImageLoader;
    private Notification mNotification;

    public ItemNotification(Context context) {
        super(context);
    }

    public ItemNotification(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ItemNotification(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Must be set before bind, which uses it for the photo.
     */
    public void setImageLoader(ImageLoader imageLoader) {
        mImageLoader = imageLoader;
    }

    public void bind(Notification notification) {
        mNotification = notification;

        // A title that fails Validation.isNotEmpty, such as null or empty text, falls back to the
        // app_name string.
        titleText.setText(Validation.isNotEmpty(mNotification.getTitle()) ? mNotification.getTitle()
                : getContext().getString(R.string.app_name));
        contentText.setText(mNotification.getMessage());
        timestampText.setText(ViewUtils.getDiffDateText(mNotification.getCreatedAt(), getContext()));

        // Set on every bind so the photo is always drawn as a circle.
        profileImage.setOval(true);
        // A null or an empty image list both clear the photo; otherwise only the first entry's
        // mini URL is loaded, through the loader given to setImageLoader.
        if (mNotification.getProfileImage() != null && !mNotification.getProfileImage().isEmpty()) {
            mImageLoader.displayImage(mNotification.getProfileImage().get(0).getMiniUrl(), profileImage);
        } else {
            // Clearing matters when the same row is bound again: without it the previous
            // notification's photo would stay.
            profileImage.setImageDrawable(null);
        }
    }
}
