/*
 * List row that shows one School: its mini image through the shared ImageLoader, its name, its
 * address and a certification badge. Once the views are bound, loadViews prepares the loader, and
 * bind fills the row. bind reads the bound views directly, so it must come after inflation.
 */
package com.Lornetor.view.search.integration.schools.item;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Lornetor.R;
import com.Lornetor.model.School;
import com.Lornetor.utils.ViewUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_default_title_top_with_search_school)
public class ItemSchool extends LinearLayout {

  @ViewById(R.id.image)
  ImageView imageView;

  @ViewById(R.id.title)
  TextView titleView;

  @ViewById(R.id.sub_title)
  TextView subTitleView;

  @ViewById(R.id.certification)
  ImageView certificationView;

  /**
   * Shared loader instance, set up in loadViews before any bind call displays an image.
   */
  private ImageLoader mImageLoader = ImageLoader.getInstance();

  public ItemSchool(Context context) {
    super(context);
  }

  public ItemSchool(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @TargetApi(Build.VERSION_CODES.HONEYCOMB)
  public ItemSchool(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  public ItemSchool(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }

  @AfterViews
  public void loadViews() {
    ViewUtils.initImageLoader(getContext(), mImageLoader);
  }

  public void bind(School school) {
    mImageLoader.displayImage(school.getMiniUrl(), imageView);
    titleView.setText(school.getName());
    subTitleView.setText(school.getAddress(getContext()));
    // Uncertified schools get GONE, not just an empty badge, and certified ones get VISIBLE.
    // Because both cases set the state, a reused row never keeps the previous school's badge.
    certificationView.setVisibility(school.isCertified() ? VISIBLE : GONE);
  }
}
