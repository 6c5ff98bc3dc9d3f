/*
 * Profile header showing a user's avatar, name and description, which reports clicks and the blur
 * request to a UserHeaderView listener. bind stores the user, hides the progress container and
 * loads the avatar through the shared ImageLoader, then asks the listener for a blurred background
 * when the user has a non-default image. The click handlers check for a listener and a bound user
 * first. The name also serves as the scrolling title through getTitleView, while interpolateAlpha
 * fades the avatar and description.
 */
package com.Lornetor.view.profile.user;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Lornetor.R;
import com.Lornetor.model.User;
import com.Lornetor.session.Session;
import com.Lornetor.utils.ViewUtils;
import com.Lornetor.utils.validator.Validation;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_user_header)
public class UserHeader extends RelativeLayout {
    /**
     * Set by the owning activity; bind calls it without a null check, so setListener must come
     * before bind.
     */
    private UserHeaderView mListener;
    /**
     * Shared loader, configured in loadViews before bind displays images with it.
     */
    private ImageLoader mImageLoader = ImageLoader.getInstance();

    public UserHeader(Context context) {
        super(context);
    }

    public UserHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public UserHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Model
     **/
    private User mUser;

    /**
     * View Area
     **/

    @ViewById(R.id.name)
    TextView nameView;

    @ViewById(R.id.about)
    TextView aboutView;

    @ViewById(R.id.avatar)
    RoundedImageView avatarView;

    @ViewById(R.id.progress_container)
    LinearLayout progressContainer;

    public void setListener(UserHeaderView listener) {
        mListener = listener;
    }

    public View getTitleView() {
        return nameView;
    }

    /**
     * Initialization Area
     **/

    @AfterViews
    public void loadViews() {
        // Runs after the views are bound, so the loader is set up before any bind.
        ViewUtils.initImageLoader(getContext(), mImageLoader);
    }

    /**
     * Data Area
     **/

    public void bind(User user) {
        // user must be non-null; the stored copy is what the click handlers read later.
        mUser = user;

        progressContainer.setVisibility(View.GONE);

        mImageLoader.displayImage(mUser.getMediumUrl(), avatarView);
        nameView.setText(user.getName());
        aboutView.setText(user.getDescription());

        // Users with the default image get no blurred background; the small URL feeds the blur,
        // the medium URL the avatar.
        if(! mUser.isDefaultImage()) {
            mListener.onLoadCompleteBlurredImage(mUser.getSmallUrl());
        }
    }

    /**
     * Animation 들로직
     **/

    public void interpolateAlpha(float alpha) {
        ViewUtils.setAlphaForView(avatarView, alpha);
        ViewUtils.setAlphaForView(aboutView, alpha);
    }

    /**
     * Clicked
     **/

    @Click({R.id.name, R.id.about})
    public void clickedAbout() {
        // Ignored before bind or without a listener; only the signed-in user's own profile opens the settings.
        if(mListener != null && mUser != null && Session.sharedManager().isMe(mUser.getId())) { // Press only my profile
            mListener.onClickedAbout();
        }
    }

    @Click(R.id.avatar)
    public void clickedProfile() {
        // Only users with a non-empty URL open the photo, since the activity builds the photo list
        // from that URL.
        if(mListener != null && mUser != null && Validation.isNotEmpty(mUser.getUrl())) {
            mListener.onClickedProfile(mUser);
        }
    }
}
