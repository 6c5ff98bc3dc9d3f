/*
 * Adds the injection and view wiring to the search activity, plus a builder for intents that start
 * it. onCreate fills the manager fields and the clazz extra before the parent onCreate runs.
 * Setting the content view then notifies onViewChanged, which binds the toolbar and calls
 * loadViews. IntentBuilder_ carries the clazz extra under the same key that injectExtras_ reads,
 * and picks which component starts the activity for a result.
 */
package com.Lornetor.view.ting.search;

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
import com.Lornetor.view.defaults.BasePresenter_;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SearchTingActivity_ extends SearchTingActivity
    implements HasViews, OnViewChangedListener {

  public static final String CLAZZ_EXTRA = "clazz";

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The instance notifier is swapped in only while init_ and the parent onCreate run, so the
    // listener registration lands on this activity's notifier; the previous notifier is then
    // restored.
    OnViewChangedNotifier previousNotifier =
        OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // This is called after the notifier is restored, so the resulting notifyViewChanged reaches
    // onViewChanged and loadViews runs once the layout exists.
    setContentView(R.layout.activity_default);
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    mBasePresenter = BasePresenter_.getInstance_(this);
    cActivityManager = CActivityManager_.getInstance_(this);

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

  public static IntentBuilder_ intent(Context context) {
    return new IntentBuilder_(context);
  }

  public static IntentBuilder_ intent(Fragment fragment) {
    return new IntentBuilder_(fragment);
  }

  public static IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
    return new IntentBuilder_(fragment);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // On platforms older than ECLAIR, a first back press (repeat count 0) is routed to
    // onBackPressed here; the key event still goes on to super.
    if (SdkVersionHelper.getSdkInt() < Build.VERSION_CODES.ECLAIR) {
      if (keyCode == android.view.KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
        onBackPressed();
      }
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    mToolbar = ((Toolbar) hasViews.findViewById(R.id.toolbar));
    loadViews();
  }

  private void injectExtras_() {
    Bundle extras_ = getIntent().getExtras();
    if (extras_ != null) {
      // The field is left untouched when the key is absent, so an intent without the extra keeps
      // any earlier value.
      if (extras_.containsKey(CLAZZ_EXTRA)) {
        clazz = ((Clazz) extras_.getSerializable(CLAZZ_EXTRA));
      }
    }
  }

  @Override
  public void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    // Re-reading the extras keeps clazz in step with the newest intent set on the activity.
    injectExtras_();
  }

  public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

    private Fragment fragment_;
    private android.support.v4.app.Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, SearchTingActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      // The fragment must be attached, since its activity becomes the context the intent is built
      // from.
      super(fragment.getActivity(), SearchTingActivity_.class);
      fragment_ = fragment;
    }

    public IntentBuilder_(android.support.v4.app.Fragment fragment) {
      super(fragment.getActivity(), SearchTingActivity_.class);
      fragmentSupport_ = fragment;
    }

    @Override
    public void startForResult(int requestCode) {
      // The order of precedence is support fragment, then platform fragment, then an Activity
      // context. A plain context can only start the activity, so requestCode is dropped there.
      // Launch options are passed only from JELLY_BEAN on.
      if (fragmentSupport_ != null) {
        fragmentSupport_.startActivityForResult(intent, requestCode);
      } else if (fragment_ != null) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
          fragment_.startActivityForResult(intent, requestCode, lastOptions);
        } else {
          fragment_.startActivityForResult(intent, requestCode);
        }
      } else if (context instanceof Activity) {
        Activity activity = (Activity) context;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
          activity.startActivityForResult(intent, requestCode, lastOptions);
        } else {
          activity.startActivityForResult(intent, requestCode);
        }
      } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
        context.startActivity(intent, lastOptions);
      } else {
        context.startActivity(intent);
      }
    }

    public IntentBuilder_ clazz(Clazz clazz) {
      // Uses the key that injectExtras_ reads back as CLAZZ_EXTRA.
      return super.extra("clazz", clazz);
    }
  }
}
