/*
 * Concrete ItemSchool that inflates the row layout into itself, binds the four view fields by id
 * and then calls loadViews. The constructors register the instance with a private
 * OnViewChangedNotifier, and the build methods call onFinishInflate directly. onFinishInflate
 * inflates once and fires the notifier, which leads into onViewChanged. The four-argument
 * constructor and build overload pass defStyleRes through to the base class constructor that
 * targets LOLLIPOP.
 */
package com.Lornetor.view.search.integration.schools.item;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.Lornetor.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ItemSchool_
  extends ItemSchool
  implements HasViews, OnViewChangedListener
{

  /**
   * Set on the first inflation, so repeated onFinishInflate calls neither inflate the layout twice
   * nor bind the views again.
   */
  private boolean alreadyInflated_ = false;

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  public ItemSchool_(Context context) {
    super(context);
    init_();
  }

  public ItemSchool_(Context context, AttributeSet attrs) {
    super(context, attrs);
    init_();
  }

  public ItemSchool_(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init_();
  }

  public ItemSchool_(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
    super(context, attrs, defStyle, defStyleRes);
    init_();
  }

  public static ItemSchool build(Context context) {
    ItemSchool_ instance = new ItemSchool_(context);
    instance.onFinishInflate();
    return instance;
  }

  @Override
  public void onFinishInflate() {
    if (!alreadyInflated_) {
      alreadyInflated_ = true;
      inflate(getContext(), R.layout.item_default_title_top_with_search_school, this);
      onViewChangedNotifier_.notifyViewChanged(this);
    }
    // Runs after inflation and binding, so the base class already sees its children in place.
    super.onFinishInflate();
  }

  private void init_() {
    // The registration goes to this instance's notifier, and the notifier that was active before
    // is restored right after.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  public static ItemSchool build(Context context, AttributeSet attrs) {
    ItemSchool_ instance = new ItemSchool_(context, attrs);
    instance.onFinishInflate();
    return instance;
  }

  public static ItemSchool build(Context context, AttributeSet attrs, int defStyle) {
    ItemSchool_ instance = new ItemSchool_(context, attrs, defStyle);
    instance.onFinishInflate();
    return instance;
  }

  public static ItemSchool build(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
    ItemSchool_ instance = new ItemSchool_(context, attrs, defStyle, defStyleRes);
    instance.onFinishInflate();
    return instance;
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    subTitleView = ((TextView) hasViews.findViewById(R.id.sub_title));
    imageView = ((ImageView) hasViews.findViewById(R.id.image));
    titleView = ((TextView) hasViews.findViewById(R.id.title));
    certificationView = ((ImageView) hasViews.findViewById(R.id.certification));
    // Called only after all four fields are assigned, so the image loader is set up once the views
    // exist.
    loadViews();
  }

}
