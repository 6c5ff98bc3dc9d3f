/*
 * List footer for school search that reuses LoadingFooter's loading, empty and no-content states
 * and adds a create-school link. The overridden states show the link when a search ends with
 * nothing, and hide it while loading. The ForAutoComplete variants show the same base states with
 * the link hidden. A click on the link is passed to the listener given to setListener.
 */
package com.Lornetor.view.search.integration.schools.footer;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

import com.Lornetor.R;
import com.Lornetor.view.defaults.LoadingFooter;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_loading_footer_search_school)
public class SearchSchoolsFooter extends LoadingFooter {

  /**
   * Bound by id after inflation and null until then, so none of the show methods may run before
   * the views are bound.
   */
  @ViewById(R.id.create_school)
  TextView createSchoolView;

  private SearchSchoolsFooterListener mListener;

  public SearchSchoolsFooter(Context context) {
    super(context);
  }

  public SearchSchoolsFooter(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @TargetApi(Build.VERSION_CODES.HONEYCOMB)
  public SearchSchoolsFooter(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public void setListener(SearchSchoolsFooterListener listener) {
    mListener = listener;
  }

  @Override
  public void showNoContent() {
    super.showNoContent();
    createSchoolView.setVisibility(VISIBLE);
  }

  public void showNoContentForAutoComplete() {
    super.showNoContent();
    createSchoolView.setVisibility(GONE);
  }
  
  @Override
  public void showEmpty() {
    super.showEmpty();
    createSchoolView.setVisibility(VISIBLE);
  }

  public void showEmptyForAutoComplete() {
    super.showEmpty();
    createSchoolView.setVisibility(GONE);
  }

  @Override
  public void showLoad() {
    super.showLoad();
    createSchoolView.setVisibility(GONE);
  }

  @Click(R.id.create_school)
  public void clickedCreateSchool() {
    // mListener is used without a null check, so setListener must be called before the link can be
    // clicked.
    mListener.onClickedCreateSchool();
  }
}
