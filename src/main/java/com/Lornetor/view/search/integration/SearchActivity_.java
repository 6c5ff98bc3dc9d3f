/*
 * Subclass that wires SearchActivity into the view binding flow. It injects its managers before
 * onCreate, sets the activity_tab_search layout, binds the views each time content is set, and
 * then calls loadViews. It also offers intent builders that launch the screen from a context, a
 * platform fragment or a support fragment.
 */
package com.Lornetor.view.search.integration;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.Lornetor.R;
import com.Lornetor.manager.CActivityManager_;
import com.Lornetor.view.defaults.BasePresenter_;
import com.ko.lornetor.actionbartabs.PagerSlidingTabStrip;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SearchActivity_
  extends SearchActivity
  implements HasViews, OnViewChangedListener
{

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // While this notifier is swapped in, listener registrations made during init_ and
    // super.onCreate go to this activity's notifier. The previous notifier is restored afterwards.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // This call fires notifyViewChanged, then onViewChanged, then loadViews. That is why loadViews
    // runs only once the views exist.
    setContentView(R.layout.activity_tab_search);
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    // These superclass fields are filled before super.onCreate, so they are ready for anything the
    // base onCreate does.
    cActivityManager = CActivityManager_.getInstance_(this);
    mBasePresenter = BasePresenter_.getInstance_(this);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Every setContentView overload notifies, so the views are bound again whenever the content is
    // replaced.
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

  /**
   * Each intent overload returns a builder for this class. The fragment overloads route results
   * back to that fragment.
   */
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
        // Only below ECLAIR is the back key turned into onBackPressed, and then only on its first
        // press (repeat count 0). Newer versions fall through to the default handling.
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
    // Each view is looked up by id in the current content. loadViews must come last because it
    // uses viewPager and tabStrip.
    mToolbar = (Toolbar) hasViews.findViewById(R.id.toolbar);
    viewPager = (ViewPager) hasViews.findViewById(R.id.pager);
    defaultView = (TextView) hasViews.findViewById(R.id.default_content);
    tabStrip = (PagerSlidingTabStrip) hasViews.findViewById(R.id.tabs);
    loadViews();
  }

  public static class IntentBuilder_
      extends ActivityIntentBuilder<IntentBuilder_> {

    /**
     * At most one of these two fields is set, depending on which constructor was used.
     * startForResult checks them to decide who receives the result.
     */
    private android.app.Fragment fragment_;
    private android.support.v4.app.Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, SearchActivity_.class);
    }

    public IntentBuilder_(android.app.Fragment fragment) {
      // The fragment's activity serves as the context for the intent.
      super(fragment.getActivity(), SearchActivity_.class);
      fragment_ = fragment;
    }

    public IntentBuilder_(android.support.v4.app.Fragment fragment) {
      super(fragment.getActivity(), SearchActivity_.class);
      fragmentSupport_ = fragment;
    }

    @Override
    public void startForResult(int requestCode) {
      // The launcher is chosen in this order: support fragment, then platform fragment, then an
      // Activity context. On JELLY_BEAN and later, lastOptions are passed along.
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
            // A context that is not an Activity cannot receive a result, so requestCode is dropped
            // and a plain startActivity is used.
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
