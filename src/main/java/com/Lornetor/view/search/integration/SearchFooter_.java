/*
 * Subclass that inflates view_loading_footer into SearchFooter and binds its child views through a
 * view-change notifier. It can be built either from code with build(...) or from XML inflation.
 */
package com.Lornetor.view.search.integration;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Lornetor.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SearchFooter_
  extends SearchFooter
  implements HasViews, OnViewChangedListener
{

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  /**
   * Guards against inflating the layout twice when onFinishInflate is called both by build and by
   * the framework.
   */
  private boolean alreadyInflated_ = false;

  public SearchFooter_(Context context) {
    super(context);
    init_();
  }

  public SearchFooter_(Context context, AttributeSet attrs) {
    super(context, attrs);
    init_();
  }

  public SearchFooter_(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init_();
  }

  @Override
  public void onFinishInflate() {
    // On the first call, the layout is inflated into this view and the notifier fires
    // onViewChanged, so spaceView, progressContainer and noContentView are bound before super
    // runs.
    if (!alreadyInflated_) {
      alreadyInflated_ = true;
      inflate(getContext(), R.layout.view_loading_footer, this);
      onViewChangedNotifier_.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }

  private void init_() {
    // The notifier is swapped in only long enough to register this view as its listener, and then
    // the previous one is restored.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  /**
   * Built from code, the view gets no framework onFinishInflate, so build calls it directly to
   * inflate and bind the children.
   */
  public static SearchFooter build(Context context) {
    SearchFooter_ instance = new SearchFooter_(context);
    instance.onFinishInflate();
    return instance;
  }

  public static SearchFooter build(Context context, AttributeSet attrs) {
    SearchFooter_ instance = new SearchFooter_(context, attrs);
    instance.onFinishInflate();
    return instance;
  }

  public static SearchFooter build(Context context, AttributeSet attrs, int defStyle) {
    SearchFooter_ instance = new SearchFooter_(context, attrs, defStyle);
    instance.onFinishInflate();
    return instance;
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // Each field is looked up by id in view_loading_footer. noContentView must be found there for
    // showNoContent to work.
    spaceView = hasViews.findViewById(R.id.space_view);
    progressContainer = (LinearLayout) hasViews.findViewById(R.id.progress_container);
    noContentView = (TextView) hasViews.findViewById(R.id.no_content);
  }

}
