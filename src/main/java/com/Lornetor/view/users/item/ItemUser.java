/*
 * A list row that shows one User as an oval thumbnail next to the user's name, with the subtitle
 * line hidden.
 */
package com.Lornetor.view.users.item;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Lornetor.R;
import com.Lornetor.model.User;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_default_title_top)
public class ItemUser extends LinearLayout {
  public ItemUser(Context context) { super(context); }
  public ItemUser(Context context, AttributeSet attrs) { super(context, attrs); }

  @TargetApi(Build.VERSION_CODES.HONEYCOMB)
  public ItemUser(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @ViewById(R.id.image) public RoundedImageView image;
  @ViewById(R.id.title) public TextView title;
  @ViewById(R.id.sub_title) public TextView subTitle;

  /**
   * Must be set through setImageLoader before bind, because bind calls it without a null check.
   */
  public ImageLoader mImageLoader;

  public void setImageLoader(ImageLoader imageLoader) { this.mImageLoader = imageLoader; }

  /**
   * The image, title and subTitle fields are filled only once the layout is inflated, so bind must
   * run after that.
   */
  public void bind(final User user) {
    image.setOval(true);
    subTitle.setVisibility(View.GONE);
    mImageLoader.displayImage(user.getMiniUrl(), image);
    title.setText(user.getName());
  }
}
