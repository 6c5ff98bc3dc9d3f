/*
 * Shows a rounded, oval-cropped profile picture and forwards taps on it and on the camera icon to
 * a single ProfileHeaderListener. The picture comes either from a user's url, loaded through the
 * shared ImageLoader, or from a Bitmap set directly. Its views are bound by the ProfileHeader_
 * subclass, which then calls loadViews.
 */
package com.Lornetor.view.start.signup.profile.header;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.Lornetor.R;
import com.Lornetor.model.User;
import com.Lornetor.utils.ViewUtils;
import com.Lornetor.utils.validator.Validation;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * Profile picture of the sign-up name step, with a camera icon to pick a photo.
 */
@EViewGroup(R.layout.view_sign_up_profile_header)
public class ProfileHeader extends LinearLayout {

    /**
     * Taken from ImageLoader.getInstance in every constructor; loadViews then initialises it
     * through ViewUtils.
     */
    public ImageLoader mImageLoader;

    private ProfileHeaderListener mListener;

    public ProfileHeader(Context context) {
        super(context);

        mImageLoader = ImageLoader.getInstance();
    }

    public ProfileHeader(Context context, AttributeSet attr) {
        super(context, attr);

        mImageLoader = ImageLoader.getInstance();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ProfileHeader(Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);

        mImageLoader = ImageLoader.getInstance();
    }

    @ViewById(R.id.image)
    RoundedImageView image;

    @AfterViews
    public void loadViews() {
        ViewUtils.initImageLoader(getContext(), mImageLoader);
        image.setOval(true);
    }

    public void setListener(ProfileHeaderListener listener) {
        mListener = listener;
    }

    /**
     * Shows the photo picked from the device (a local path) or the user's own picture.
     */
    public void bind(User user) {
        String url = user.getUrl();

        if (Validation.isNotEmpty(url)) {
            mImageLoader.displayImage(url.startsWith("/") ? "file://" + url : url, image);
        }
    }

    public void bind(Bitmap bitmap) {
        image.setImageBitmap(bitmap);
    }

    @Click(R.id.image)
    void clickedImage() {
        // Taps do nothing until setListener has been given a listener.
        if (mListener != null) {
            mListener.onClickedChangeProfile();
        }
    }

    @Click(R.id.camera)
    void clickedCamera() {
        if (mListener != null) {
            mListener.onClickedCamera();
        }
    }
}
