/*
 * Generated subclass that does the injection and view binding for
 * ClazzNotificationSettingsActivity. onCreate installs its own notifier, and init_ registers the
 * activity, looks up the manager and presenter instances and copies the "setting" extra into
 * clazz. Every setContentView variant then fires the notifier, and onViewChanged binds the toolbar
 * and runs loadViews. IntentBuilder_ builds the launching intent from a context, a framework
 * fragment or a support fragment, and carries the Clazz under the same "setting" key.
 */
package com.Lornetor.view.settings.notification.clazz;

import android.app.Activity;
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
import com.Lornetor.view.defaults.BasePresenter_;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClazzNotificationSettingsActivity_ extends ClazzNotificationSettingsActivity implements HasViews, OnViewChangedListener {

  public final static String SETTING_EXTRA = "setting";
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle bundle) {
    // The static notifier is swapped in before init_ so that registerOnViewChangedListener
    // attaches this activity to onViewChangedNotifier_. The previous notifier is put back once
    // super.onCreate returns.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(bundle);
    super.onCreate(bundle);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Setting the layout after the notifier is restored still triggers onViewChangedNotifier_, so
    // onViewChanged and loadViews run at the end of onCreate, after the extras have been injected.
    setContentView(R.layout.activity_default);
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    cActivityManager = CActivityManager_.getInstance_(this);
    mBasePresenter = BasePresenter_.getInstance_(this);
    injectExtras_();
  }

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

  public static ClazzNotificationSettingsActivity_.IntentBuilder_ intent(Context context) {
    return new ClazzNotificationSettingsActivity_.IntentBuilder_(context);
  }

  public static ClazzNotificationSettingsActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
    return new ClazzNotificationSettingsActivity_.IntentBuilder_(fragment);
  }

  public static ClazzNotificationSettingsActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
    return new ClazzNotificationSettingsActivity_.IntentBuilder_(supportFragment);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (((SdkVersionHelper.getSdkInt() < Build.VERSION_CODES.ECLAIR) && (keyCode == KeyEvent.KEYCODE_BACK)) && (event.getRepeatCount() == 0)) {
      onBackPressed();
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // The toolbar is assigned before loadViews so mToolbar is already set when loadViews and its
    // super call run.
    mToolbar = ((Toolbar) hasViews.findViewById(R.id.toolbar));
    loadViews();
  }

  private void injectExtras_() {
    Bundle extras_ = getIntent().getExtras();
    // A missing bundle or a missing "setting" key leaves clazz unchanged, and clazz is null on a
    // first launch without the extra.
    if (extras_!= null) {
      if (extras_.containsKey(SETTING_EXTRA)) {
        clazz = ((Clazz) extras_.getSerializable(SETTING_EXTRA));
      }
    }
  }

  @Override
  public void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    // Re-reading the extras keeps clazz in step with an intent replaced after creation; a new
    // intent without the key keeps the old value.
    injectExtras_();
  }

  public static class IntentBuilder_
      extends ActivityIntentBuilder<ClazzNotificationSettingsActivity_.IntentBuilder_> {

    private android.support.v4.app.Fragment fragmentSupport_;
    private android.app.Fragment fragment_;

    public IntentBuilder_(Context context) {
      super(context, ClazzNotificationSettingsActivity_.class);
    }

    public IntentBuilder_(android.app.Fragment fragment) {
      super(fragment.getActivity(), ClazzNotificationSettingsActivity_.class);
      fragment_ = fragment;
    }

    public IntentBuilder_(android.support.v4.app.Fragment fragment) {
      super(fragment.getActivity(), ClazzNotificationSettingsActivity_.class);
      fragmentSupport_ = fragment;
    }

    @Override
    public void startForResult(int requestCode) {
      // Dispatch order is a support fragment first, then a framework fragment, then an Activity
      // context, and the result goes back to whichever is found first. lastOptions is passed only
      // on Jelly Bean and later.
      if (fragmentSupport_!= null) {
        fragmentSupport_.startActivityForResult(intent, requestCode);
      } else {
        if (fragment_!= null) {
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
            // A context that is not an Activity cannot receive a result, so the intent is started
            // plainly and requestCode is dropped.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
              context.startActivity(intent, lastOptions);
            } else {
              context.startActivity(intent);
            }
          }
        }
      }
    }

    public ClazzNotificationSettingsActivity_.IntentBuilder_ setting(Clazz setting) {
      // Stores the Clazz under SETTING_EXTRA, the same key that injectExtras_ reads back.
      return super.extra(SETTING_EXTRA, setting);
    }

  }
}
