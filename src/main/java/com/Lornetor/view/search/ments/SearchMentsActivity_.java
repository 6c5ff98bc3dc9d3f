/*
 * Concrete activity that wires the annotated members of SearchMentsActivity. Before the parent's
 * onCreate, it injects the beans and the "clazz" intent extra. Once a content view is set, it
 * binds the toolbar and cover view and then calls loadViews. The view-change notifier is swapped
 * in only while onCreate runs, so listeners registering during init_ attach to this activity.
 * Every setContentView overload fires that notifier. IntentBuilder_ builds the launch intent and
 * decides whether a support fragment, a platform fragment, an activity or a plain context starts
 * it.
 */
package com.Lornetor.view.search.ments;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.Lornetor.R;
import com.Lornetor.manager.CActivityManager_;
import com.Lornetor.model.Clazz;
import com.Lornetor.tracker.ExtendedEventTracker_;
import com.Lornetor.view.defaults.BasePresenter_;
import com.Lornetor.view.search.ments.cover.CoverView;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SearchMentsActivity_ extends SearchMentsActivity implements HasViews, OnViewChangedListener {

  /**
   * Collects the listeners registered during init_, and notifyViewChanged on it calls
   * onViewChanged.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // replaceNotifier returns the notifier that was active, so it can be restored after
    // super.onCreate. Anything that registers in between joins this activity's notifier.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Runs after super.onCreate, so the injected fields already exist when onViewChanged leads
    // into loadViews.
    setContentView(R.layout.activity_search_ments);
  }

  /**
   * Fills the base fields mBasePresenter and cActivityManager and the eventTracker bean from their
   * getInstance_ factories, then reads the intent extras.
   */
  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    mBasePresenter = BasePresenter_.getInstance_(this);
    cActivityManager = CActivityManager_.getInstance_(this);
    eventTracker = ExtendedEventTracker_.getInstance_(this);
    injectExtras_();
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Each overload notifies only after the view is in place, so findViewById in onViewChanged can
    // find the toolbar and the cover.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static SearchMentsActivity_.IntentBuilder_ intent(Context context) {
    return new SearchMentsActivity_.IntentBuilder_(context);
  }

  public static SearchMentsActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
    return new SearchMentsActivity_.IntentBuilder_(supportFragment);
  }

  public static SearchMentsActivity_.IntentBuilder_ intent(Fragment fragment) {
    return new SearchMentsActivity_.IntentBuilder_(fragment);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Applies only below ECLAIR, where the platform does not call onBackPressed for a single back
    // press. On later levels, back handling is left to super.
    if (((SdkVersionHelper.getSdkInt()< Build.VERSION_CODES.ECLAIR)&&(keyCode == KeyEvent.KEYCODE_BACK))
     &&(event.getRepeatCount() == 0)) {
      onBackPressed();
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // The views must be bound before loadViews, because loadViews calls coverView.setListener.
    mToolbar = ((Toolbar) hasViews.findViewById(R.id.toolbar));
    coverView = ((CoverView) hasViews.findViewById(R.id.cover));
    loadViews();
  }

  private void injectExtras_() {
    Bundle extras_ = getIntent().getExtras();
    // If there are no extras or no "clazz" key, clazz keeps its previous value, which may be null.
    if (extras_ != null) {
      if (extras_.containsKey(SearchMentsActivity_.CLAZZ_EXTRA)) {
        clazz = ((Clazz) extras_.getSerializable(SearchMentsActivity_.CLAZZ_EXTRA));
      }
    }
  }

  @Override
  public void setIntent(Intent intent) {
    super.setIntent(intent);
    // Reads the extras again when a new intent replaces the current one, so clazz follows the
    // latest intent.
    injectExtras_();
  }

  public static final String CLAZZ_EXTRA = "clazz";

  public static class IntentBuilder_
      extends ActivityIntentBuilder<SearchMentsActivity_.IntentBuilder_> {

    /**
     * The constructor used decides which of these two fields is set, if either. When both are
     * null, the context starts the activity.
     */
    private Fragment fragment_;
    private android.support.v4.app.Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, SearchMentsActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      super(fragment.getActivity(), SearchMentsActivity_.class);
      fragment_ = fragment;
    }

    public IntentBuilder_(android.support.v4.app.Fragment fragment) {
      super(fragment.getActivity(), SearchMentsActivity_.class);
      fragmentSupport_ = fragment;
    }

    @Override
    public void startForResult(int requestCode) {
      if (fragmentSupport_!= null) {
        fragmentSupport_.startActivityForResult(intent, requestCode);
      } else {
        if (fragment_ != null) {
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            fragment_.startActivityForResult(intent, requestCode, lastOptions);
          } else {
            fragment_.startActivityForResult(intent, requestCode);
          }
        } else {
          if (context instanceof Activity) {
            Activity activity = ((Activity) context);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
              activity.startActivityForResult(intent, requestCode, lastOptions);
            } else {
              activity.startActivityForResult(intent, requestCode);
            }
          } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
              context.startActivity(intent, lastOptions);
            } else {
              context.startActivity(intent);
            }
          }
        }
      }
    }

    public SearchMentsActivity_.IntentBuilder_ clazz(Clazz clazz) {
      // Stores the class under "clazz", which injectExtras_ reads back in the new activity.
      return super.extra("clazz", clazz);
    }

  }

}
