/*
 * A list-row view that shows one More entry. The ItemMore_ subclass inflates the layout and fills
 * titleView and iconView, and bind then copies the entry's icon resource and title onto them.
 */
package com.Lornetor.view.profile.clazz.mores.item;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Lornetor.R;
import com.Lornetor.model.More;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_more)
public class ItemMore extends LinearLayout {
  @ViewById(R.id.title) TextView titleView;
  @ViewById(R.id.image) ImageView iconView;

  public ItemMore(Context context) {
    super(context);
  }

  public ItemMore(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @TargetApi(Build.VERSION_CODES.HONEYCOMB)
  public ItemMore(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  /**
   * Call this only after inflation has set both view fields. Nothing in this class assigns them,
   * so on a plain ItemMore they stay null.
   */
  public void bind(More more) {
    iconView.setImageResource(more.getIcon());
    titleView.setText(more.getTitle());
  }
}
