/*
 * Shows one user as a row with a round avatar, a contact line and a name line from the
 * item_select_user layout. The ProfileHeader_ subclass inflates the layout, sets the image, title
 * and sub_title fields, and then calls loadViews. bind uses all three views, so it may only run
 * after that.
 */
package com.Lornetor.view.restart.header;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Lornetor.R;
import com.Lornetor.model.User;
import com.Lornetor.utils.ViewUtils;
import com.Lornetor.utils.validator.Validation;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_select_user)
public class ProfileHeader extends LinearLayout {

    @ViewById(R.id.image)
    RoundedImageView image;

    @ViewById(R.id.title)
    TextView title;

    @ViewById(R.id.sub_title)
    TextView subTitle;

    /**
     * Starts as the shared Universal Image Loader instance. setImageLoader can swap it, but this
     * class does not pass a loader set after inflation through ViewUtils.initImageLoader.
     */
    public ImageLoader mImageLoader = ImageLoader.getInstance();

    public ProfileHeader(Context context) {
        super(context);
    }

    public ProfileHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ProfileHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @AfterViews
    public void loadViews() {
        ViewUtils.initImageLoader(getContext(), mImageLoader);
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.mImageLoader = imageLoader;
    }

    public void bind(User user) {
        image.setOval(true);

        if (user.getMiniUrl().contains("profile_user")) {
            mImageLoader.displayImage("drawable://" + R.drawable.profile_user_default, image);
        } else {
            mImageLoader.displayImage(user.getMiniUrl(), image);
        }

        // The phone number wins over the email; a user whose phone number is empty shows the email
        // instead.
        if (Validation.isNotEmpty(user.getPhoneNumber())) {
            title.setText(user.getPhoneNumber());
        } else {
            title.setText(user.getEmail());
        }

        subTitle.setText(ViewUtils.convertSecretName(user.getName()));
    }
}
