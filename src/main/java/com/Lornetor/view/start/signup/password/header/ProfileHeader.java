/*
 * A row view that shows a user's picture, a contact line, and the name passed through
 * ViewUtils.convertSecretName. Each constructor takes the shared ImageLoader, loadViews
 * initialises it once the child views are bound, and bind fills those views, so bind must come
 * after inflation.
 */
package com.Lornetor.view.start.signup.password.header;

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

    public ImageLoader mImageLoader;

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

    @ViewById(R.id.title)
    TextView title;

    @ViewById(R.id.sub_title)
    TextView subTitle;

    @AfterViews
    public void loadViews() {
        ViewUtils.initImageLoader(getContext(), mImageLoader);
    }

    /**
     * The loader passed to ViewUtils.initImageLoader in loadViews is whichever one is set when
     * loadViews runs.
     */
    public void setImageLoader(ImageLoader imageLoader) {
        this.mImageLoader = imageLoader;
    }

    public void bind(User user) {
        image.setOval(true);

        if (user.getMiniUrl().contains("profile_user")) {
            mImageLoader.displayImage("drawable://" + R.drawable.profile_user, image);
        } else {
            mImageLoader.displayImage(user.getMiniUrl(), image);
        }

        // The phone number is preferred as the title. The e-mail is used only when the phone
        // number is empty.
        if (Validation.isNotEmpty(user.getPhoneNumber())) {
            title.setText(user.getPhoneNumber());
        } else {
            title.setText(user.getEmail());
        }
        subTitle.setText(ViewUtils.convertSecretName(user.getName()));
    }

}
