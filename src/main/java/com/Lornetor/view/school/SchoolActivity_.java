/*
 * Subclass that sets up SchoolActivity at runtime. onCreate injects the managers, the presenter
 * and the target extra, then sets activity_school. Each setContentView fires this activity's
 * notifier, so onViewChanged binds the toolbar, pager and tabs and runs loadViews. Open the
 * activity with intent(...).target(...) and then a start call; startForResult picks the fragment
 * or activity to start from.
 */
package com.Lornetor.view.school;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.Lornetor.R;
import com.Lornetor.manager.CActivityManager_;
import com.Lornetor.model.Target;
import com.Lornetor.view.defaults.BasePresenter_;
import com.ko.lornetor.actionbartabs.PagerSlidingTabStrip;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SchoolActivity_
  extends SchoolActivity
  implements HasViews, OnViewChangedListener
{

  public static final String TARGET_EXTRA = "target";
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // init_ registers while this notifier is current, so this activity receives the later
    // notifyViewChanged calls; the previous notifier is restored afterward.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Set after super.onCreate, so loadViews first runs here, with target already injected.
    setContentView(R.layout.activity_school);
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    cActivityManager = CActivityManager_.getInstance_(this);
    mBasePresenter = BasePresenter_.getInstance_(this);
    presenter = SchoolPresenter_.getInstance_(this);
    injectExtras_();
  }

  private void injectExtras_() {
    Bundle extras_ = getIntent().getExtras();
    if (extras_!= null) {
      if (extras_.containsKey(TARGET_EXTRA)) {
        target = (Target) extras_.getSerializable(TARGET_EXTRA);
      }
    }
  }

  @Override
  public void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    // A new intent updates target only; this method does not run loadViews again.
    injectExtras_();
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Every content change binds the views again and reruns loadViews, so a second setContentView
    // call loads the school again.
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

  public static IntentBuilder_ intent(android.app.Fragment fragment) {
    return new IntentBuilder_(fragment);
  }

  public static IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
    return new IntentBuilder_(supportFragment);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    switch (keyCode) {

      case KeyEvent.KEYCODE_BACK:
        // Platforms below Eclair do not route the back key to onBackPressed, so it is called here
        // on the first press and key repeats are ignored.
        if (SdkVersionHelper.getSdkInt() < Build.VERSION_CODES.ECLAIR) {
          if (event.getRepeatCount() == 0) {
            onBackPressed();
          }
          return super.onKeyDown(keyCode, event );

        }
        break;
      default:
        break;
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    mToolbar = (Toolbar) hasViews.findViewById(R.id.toolbar);
    viewPager = (ViewPager) hasViews.findViewById(R.id.pager);
    tabStrip = (PagerSlidingTabStrip) hasViews.findViewById(R.id.tabs);
    // Views are bound before loadViews, whose school answer later reaches notifySchool, which uses
    // viewPager and tabStrip.
    loadViews();
  }

  public static class IntentBuilder_
      extends ActivityIntentBuilder<IntentBuilder_> {

    private android.app.Fragment fragment_;
    private android.support.v4.app.Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, SchoolActivity_.class);
    }

    public IntentBuilder_(android.app.Fragment fragment) {
      // Takes its context from the fragment's activity, so the fragment must be attached when the
      // builder is made.
      super(fragment.getActivity(), SchoolActivity_.class);
      fragment_ = fragment;
    }

    public IntentBuilder_(android.support.v4.app.Fragment fragment) {
      super(fragment.getActivity(), SchoolActivity_.class);
      fragmentSupport_ = fragment;
    }

    @Override
    public void startForResult(int requestCode) {
      // A support fragment comes first, then a platform fragment, then the context. Only an
      // Activity context can receive a result, so any other context just starts the activity.
      if (fragmentSupport_!= null) {
        fragmentSupport_.startActivityForResult(intent, requestCode);
      } else {
        if (fragment_!= null) {
          // The overload that takes an options Bundle exists from Jelly Bean, so older platforms
          // drop lastOptions.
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

    public IntentBuilder_ target(Target target) {
      // Stored as a Serializable under the key that injectExtras_ reads back.
      return super.extra(TARGET_EXTRA, target);
    }

  }

}
