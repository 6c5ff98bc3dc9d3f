/*
 * Hosts the ting search screen: it builds the search fragment with the home class it received and,
 * on back, lets that fragment report the class back before finishing.
 */
package com.Lornetor.view.ting.search;

import android.support.v4.app.Fragment;

import com.Lornetor.R;
import com.Lornetor.model.Clazz;
import com.Lornetor.view.defaults.DefaultActivity;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

@EActivity(R.layout.activity_default)
public class SearchTingActivity extends DefaultActivity {

  @Extra Clazz clazz;

  @Override
  public String tag() {
    return "search_ting_fragment";
  }

  @Override
  public Fragment getFragment() {
    return SearchTingFragment_.builder().clazz(clazz).build();
  }

  @Override
  public void loadViews() {
    super.loadViews();

    execute(getSupportFragmentManager());
  }

  @Override
  public void onBackPressed() {
    // When the fragment's view is present, back goes through its setResult, which stores the
    // result and finishes the activity itself; otherwise the default back handling runs.
    SearchTingFragment fragment = (SearchTingFragment) getFragment(getSupportFragmentManager());

    if (fragment != null && fragment.getView() != null) {
      fragment.setResult();
    } else {
      super.onBackPressed();
    }
  }
}
