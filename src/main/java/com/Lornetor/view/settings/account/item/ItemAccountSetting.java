/*
 * Shows one account setting as a list row with a title line and a secondary line, and dims the
 * rows tagged ID or ROLE.
 */
package com.Lornetor.view.settings.account.item;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Lornetor.R;
import com.Lornetor.model.UserAccountSetting;
import com.makeramen.roundedimageview.RoundedImageView;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_default_title_top)
public class ItemAccountSetting extends LinearLayout {

  private UserAccountSetting mSetting;

  @ViewById(R.id.title)
  TextView titleView;

  @ViewById(R.id.image)
  RoundedImageView imageView;

  @ViewById(R.id.sub_title)
  TextView subtitleView;

  public ItemAccountSetting(Context context) {
    super(context);
  }

  public ItemAccountSetting(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @TargetApi(Build.VERSION_CODES.HONEYCOMB)
  public ItemAccountSetting(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  /**
   * Must run after the child views are bound, since it writes to titleView, subtitleView and
   * imageView directly. Each call sets both colors and both texts again, so a reused row keeps
   * nothing from its previous setting.
   */
  public void bind(UserAccountSetting setting) {
    mSetting = setting;

    // ID and ROLE rows use black_26 for both lines; all other tags use black_87 for the title and
    // black_54 for the subtitle.
    if (mSetting.getTag() == UserAccountSetting.Tag.ID || mSetting.getTag() == UserAccountSetting.Tag.ROLE) {
      titleView.setTextColor(ContextCompat.getColor(getContext(), R.color.black_26));
      subtitleView.setTextColor(ContextCompat.getColor(getContext(), R.color.black_26));
    } else {
      titleView.setTextColor(ContextCompat.getColor(getContext(), R.color.black_87));
      subtitleView.setTextColor(ContextCompat.getColor(getContext(), R.color.black_54));
    }

    // The layout's image slot is hidden on every bind.
    imageView.setVisibility(View.GONE);

    titleView.setText(mSetting.getTitle());
    subtitleView.setText(mSetting.getSecondaryTitle());

  }

}
