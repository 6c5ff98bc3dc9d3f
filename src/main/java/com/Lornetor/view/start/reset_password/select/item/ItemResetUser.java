/*
 * Displays one user as a list row: the avatar goes into the rounded image, set to oval, the
 * subtitle is hidden, and the title shows the user's name after ViewUtils.convertSecretName. The
 * view fields are filled by the ItemResetUser_ subclass once its layout is inflated.
 * setImageLoader must be called before bind, because bind uses the loader directly.
 */
package com.Lornetor.view.start.reset_password.select.item;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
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
public class ItemResetUser extends LinearLayout {
  @ViewById(R.id.title)
  public TextView title;
  @ViewById(R.id.image)
  public RoundedImageView image;
  @ViewById(R.id.sub_title)
  public TextView subTitle;

  /**
   * Set only through setImageLoader. Must be non-null before bind is called.
   */
  public ImageLoader mImageLoader;

  public ItemResetUser(Context context) {
    super(context);
  }

  public ItemResetUser(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @TargetApi(Build.VERSION_CODES.HONEYCOMB)
  public ItemResetUser(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  public void setImageLoader(ImageLoader mImageLoader) {
    this.mImageLoader = mImageLoader;
  }

  public void bind(User info) {
    image.setOval(true);
    subTitle.setVisibility(GONE);

    // An avatar URL containing "profile_user" means the default picture, so it is loaded from the
    // bundled drawable instead of that URL. getMiniUrl must not return null here.
    if (info.getMiniUrl().contains("profile_user")) {
      mImageLoader.displayImage("drawable://" + R.drawable.profile_user, image);
    } else {
      mImageLoader.displayImage(info.getMiniUrl(), image);
    }
    title.setText(ViewUtils.convertSecretName(info.getName()));
  }
}
