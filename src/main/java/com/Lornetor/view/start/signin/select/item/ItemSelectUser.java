/*
 * Shows one user in the account list as an oval picture and a name, with the subtitle always
 * hidden.
 */
package com.Lornetor.view.start.signin.select.item;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Lornetor.R;
import com.Lornetor.model.User;
import com.Lornetor.utils.ViewUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_select_user)
public class ItemSelectUser extends LinearLayout {
    @ViewById(R.id.image)
    public RoundedImageView image;
    @ViewById(R.id.title)
    public TextView title;
    @ViewById(R.id.sub_title)
    public TextView subTitle;

    /**
     * Must be set before bind, which uses it without a null check.
     */
    public ImageLoader mImageLoader;

    public ItemSelectUser(Context context) {
        super(context);
    }

    public ItemSelectUser(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ItemSelectUser(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setImageLoader(ImageLoader imageLoader) {
        mImageLoader = imageLoader;
    }

    public void bind(User user) {
        image.setOval(true);
        subTitle.setVisibility(View.GONE);

        if (user.getMiniUrl().contains("profile_user")) {
            mImageLoader.displayImage("drawable://" + R.drawable.profile_user, image);
        } else {
            mImageLoader.displayImage(user.getMediumUrl(), image);
        }
        title.setText(ViewUtils.convertSecretName(user.getName()));
    }
}
