/*
 * Subclass of RestartActivity that injects cActivityManager and mBasePresenter, sets the
 * activity_process layout, binds mToolbar and then calls loadViews. It also supplies an intent
 * builder for starting the screen. In onCreate the activity's own notifier is made current while
 * init_ registers the activity, so the later setContentView notification reaches onViewChanged.
 * Because setContentView runs after super.onCreate, loadViews runs only once the base onCreate has
 * finished.
 */
package com.Lornetor.view.restart;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.Lornetor.R;
import com.Lornetor.manager.CActivityManager_;
import com.Lornetor.view.defaults.BasePresenter_;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RestartActivity_ extends RestartActivity implements HasViews, OnViewChangedListener {

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    // The fields are assigned here, before super.onCreate, so they are already set when the base
    // class's onCreate runs.
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    // The previous notifier is restored before the layout is set; the notification in
    // setContentView uses this activity's notifier field directly.
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    setContentView(R.layout.activity_process);
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    cActivityManager = CActivityManager_.getInstance_(this);
    mBasePresenter = BasePresenter_.getInstance_(this);
  }

  /**
   * Every setContentView overload notifies again, so calling any of them a second time binds
   * mToolbar again and reruns loadViews.
   */
  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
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

  public static RestartActivity_.IntentBuilder_ intent(Context context) {
    return new RestartActivity_.IntentBuilder_(context);
  }

  public static RestartActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
    return new RestartActivity_.IntentBuilder_(fragment);
  }

  public static RestartActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
    return new RestartActivity_.IntentBuilder_(fragment);
  }

  /**
   * Below ECLAIR, a first, non-repeated back key press is routed to onBackPressed by hand. On
   * later levels only the default handling runs.
   */
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (SdkVersionHelper.getSdkInt() < Build.VERSION_CODES.ECLAIR) {
      if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
        onBackPressed();
      }
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // mToolbar is null if the layout has no toolbar id.
    mToolbar = ((Toolbar) hasViews.findViewById(R.id.toolbar));
    loadViews();
  }

  public static class IntentBuilder_
      extends ActivityIntentBuilder<RestartActivity_.IntentBuilder_> {

    private Fragment fragment_;
    private android.support.v4.app.Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, RestartActivity_.class);
    }

    /**
     * The context comes from the fragment's activity, so the fragment must be attached when the
     * builder is created.
     */
    public IntentBuilder_(android.app.Fragment fragment) {
      super(fragment.getActivity(), RestartActivity_.class);
      fragment_ = fragment;
    }

    public IntentBuilder_(android.support.v4.app.Fragment fragment) {
      super(fragment.getActivity(), RestartActivity_.class);
      fragmentSupport_ = fragment;
    }

    /**
     * Chooses how to launch in this order: support fragment, then platform fragment (with options
     * from JELLY_BEAN on), then an Activity context (with options). Any other context falls back
     * to startActivity without a request code, so no result comes back in that case.
     */
    @Override
    public void startForResult(int requestCode) {
      if (fragmentSupport_ != null) {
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
            ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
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
  }

}
