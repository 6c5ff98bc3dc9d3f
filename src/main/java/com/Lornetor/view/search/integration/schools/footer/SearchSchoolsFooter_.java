/*
 * Concrete SearchSchoolsFooter that inflates its layout into itself and binds the view fields by
 * id. Each constructor registers the instance with its own OnViewChangedNotifier. The build
 * methods then call onFinishInflate, which inflates once and fires that notifier. onViewChanged
 * then assigns the base footer's views and the create-school view, and attaches the click handler.
 * Instances created from XML reach onFinishInflate through the framework instead.
 */
package com.Lornetor.view.search.integration.schools.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Lornetor.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SearchSchoolsFooter_
  extends SearchSchoolsFooter
  implements HasViews, OnViewChangedListener
{

  /**
   * Set on the first onFinishInflate, so later calls neither inflate the layout a second time nor
   * bind the views again.
   */
  private boolean alreadyInflated_ = false;

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  public SearchSchoolsFooter_(Context context) {
    super(context);
    init_();
  }

  public SearchSchoolsFooter_(Context context, AttributeSet attrs) {
    super(context, attrs);
    init_();
  }

  public SearchSchoolsFooter_(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init_();
  }

  public static SearchSchoolsFooter build(Context context) {
    SearchSchoolsFooter_ instance = new SearchSchoolsFooter_(context);
    instance.onFinishInflate();
    return instance;
  }

  @Override
  public void onFinishInflate() {
    if (!alreadyInflated_) {
      alreadyInflated_ = true;
      inflate(getContext(), R.layout.view_loading_footer_search_school, this);
      onViewChangedNotifier_.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }

  private void init_() {
    // Swaps in this instance's notifier so that the registration goes to it and not to a notifier
    // active at construction. The previous notifier is then put back, so an enclosing component's
    // registrations are kept.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  public static SearchSchoolsFooter build(Context context, AttributeSet attrs) {
    SearchSchoolsFooter_ instance = new SearchSchoolsFooter_(context, attrs);
    instance.onFinishInflate();
    return instance;
  }

  public static SearchSchoolsFooter build(Context context, AttributeSet attrs, int defStyle) {
    SearchSchoolsFooter_ instance = new SearchSchoolsFooter_(context, attrs, defStyle);
    instance.onFinishInflate();
    return instance;
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    progressContainer = ((LinearLayout) hasViews.findViewById(R.id.progress_container));
    noContentView = ((TextView) hasViews.findViewById(R.id.no_content));
    spaceView = hasViews.findViewById(R.id.space_view);
    createSchoolView = ((TextView) hasViews.findViewById(R.id.create_school));
    // Skips the click wiring when the layout has no create_school view, so such a layout does not
    // fail here.
    if (createSchoolView != null) {
      createSchoolView.setOnClickListener(new OnClickListener() {

        @Override
        public void onClick(View view) {
          SearchSchoolsFooter_.this.clickedCreateSchool();
        }

      }
      );
    }
  }

}
