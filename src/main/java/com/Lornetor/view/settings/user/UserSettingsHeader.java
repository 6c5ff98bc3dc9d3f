/*
 * Header row for the settings list that shows the user's name, a fixed hint line and a small
 * profile image. It uses the item_title_top_round_image layout. loadViews runs once the child
 * views are bound: it sets the container's height and vertical margins and prepares the shared
 * image loader. bind then fills in the user's data, so it must be called after loadViews, since it
 * uses those views.
 */
package com.Lornetor.view.settings.user;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Lornetor.R;
import com.Lornetor.model.User;
import com.Lornetor.utils.ViewUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_title_top_round_image)
public class UserSettingsHeader extends LinearLayout {

    /**
     * Its layout params are replaced in loadViews.
     */
    @ViewById(R.id.item_container) LinearLayout itemContainer;
    @ViewById(R.id.image)      ImageView image;
    @ViewById(R.id.title)      TextView title;
    @ViewById(R.id.sub_title)      TextView subTitle;

    private User mUser;
    /**
     * Shared ImageLoader singleton, fetched in every constructor.
     */
    private ImageLoader mImageLoader;

    public UserSettingsHeader(Context context) {
        super(context);
        mImageLoader = ImageLoader.getInstance();
    }

    public UserSettingsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        mImageLoader = ImageLoader.getInstance();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public UserSettingsHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mImageLoader = ImageLoader.getInstance();
    }

    @AfterViews
    public void loadViews() {
        // The container gets full width and the two-line item height, with the dp_8 dimension as
        // top and bottom margin; getDimension returns pixels as a float, and the cast drops the
        // fraction.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.default_item_height_two_line));

        params.setMargins(0,
                (int) getResources().getDimension(R.dimen.dp_8), 0,
                (int) getResources().getDimension(R.dimen.dp_8));

        itemContainer.setLayoutParams(params);

        // The loader is set up here so it is ready before bind asks it to display an image.
        ViewUtils.initImageLoader(getContext(), mImageLoader);
    }

    public void bind(User user) {
        mUser = user;

        image.setVisibility(VISIBLE);
        title.setVisibility(VISIBLE);
        subTitle.setVisibility(VISIBLE);

        title.setText(mUser.getName());
        subTitle.setText(getContext().getString(R.string.list_settings_user_home_hint));

        // displayImage loads the user's mini image URL into the view without waiting; the image is
        // hidden only when no loader is present.
        if (mImageLoader != null) {
            image.setVisibility(VISIBLE);
            mImageLoader.displayImage(mUser.getMiniUrl(), image);
        } else {
            image.setVisibility(GONE);
        }
    }
}
