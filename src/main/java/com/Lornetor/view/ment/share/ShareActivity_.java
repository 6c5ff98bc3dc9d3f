/*
 * Concrete ShareActivity that reads its intent extras into the inherited fields, binds the
 * toolbar, starts the view setup and offers IntentBuilder_ for launching itself. onCreate
 * registers this activity with its own notifier and injects the extras before super.onCreate.
 * setContentView then notifies the listener, so onViewChanged assigns mToolbar and calls loadViews
 * only after the layout exists and the extras are in place. setIntent re-reads the extras from a
 * new intent, and the builder stores each extra under the same key the activity reads back.
 */
package com.Lornetor.view.ment.share;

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
import com.Lornetor.model.Ment;
import com.Lornetor.model.User;
import com.Lornetor.view.defaults.BasePresenter_;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ShareActivity_
  extends ShareActivity
  implements HasViews, OnViewChangedListener
{

  public final static String OP_EXTRA = "type";
  public final static String MENT_EXTRA = "ment";
  public final static String USER_EXTRA = "user";
  public final static String CLAZZ_EXTRA = "clazz";
  public final static String IS_PHOTO_SHARE_EXTRA = "condition";
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The replacement lasts only across init_ and super.onCreate, so the registration lands on
    // this activity's notifier and the previous notifier is restored afterwards.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Goes through the overridden setContentView, which triggers onViewChanged and so loadViews,
    // which shows the first fragment.
    setContentView(R.layout.activity_default);
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    // The presenter and the activity manager are in place before super.onCreate runs.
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

  public static IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
    return new IntentBuilder_(supportFragment);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // The back key is routed to onBackPressed by hand only below ECLAIR, where the framework does
    // not call it itself; a repeat count of 0 limits this to the first key event of a press.
    if (((SdkVersionHelper.getSdkInt() < Build.VERSION_CODES.ECLAIR)&&(keyCode == KeyEvent.KEYCODE_BACK))&&(event.getRepeatCount() == 0)) {
      onBackPressed();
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
    // Each field is overwritten only when its key is present, so a missing extra keeps the current
    // value, which is null or false on first creation.
    if (extras_!= null) {
      if (extras_.containsKey(OP_EXTRA)) {
        shareType = ((ShareType) extras_.getSerializable(OP_EXTRA));
      }
      if (extras_.containsKey(MENT_EXTRA)) {
        ment = ((Ment) extras_.getSerializable(MENT_EXTRA));
      }
      if (extras_.containsKey(USER_EXTRA)) {
        selectedUser = ((User) extras_.getSerializable(USER_EXTRA));
      }
      if (extras_.containsKey(IS_PHOTO_SHARE_EXTRA)) {
        photoShare = extras_.getBoolean(IS_PHOTO_SHARE_EXTRA);
      }
      if (extras_.containsKey(CLAZZ_EXTRA)) {
        selectedClazz = ((Clazz) extras_.getSerializable(CLAZZ_EXTRA));
      }
    }
  }

  @Override
  public void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    // A new intent replaces the values for whichever keys it carries.
    injectExtras_();
  }

  public static class IntentBuilder_
      extends ActivityIntentBuilder<IntentBuilder_> {

    private Fragment fragment_;
    private android.support.v4.app.Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, ShareActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      // The fragment must be attached, since its activity becomes the context.
      super(fragment.getActivity(), ShareActivity_.class);
      fragment_ = fragment;
    }

    public IntentBuilder_(android.support.v4.app.Fragment fragment) {
      super(fragment.getActivity(), ShareActivity_.class);
      fragmentSupport_ = fragment;
    }

    @Override
    public void startForResult(int requestCode) {
      // When a fragment built the intent, the activity is started from that fragment so the result
      // goes back to it; a support fragment takes precedence over a framework fragment.
      if (fragmentSupport_!= null) {
        fragmentSupport_.startActivityForResult(intent, requestCode);
      } else {
        if (fragment_!= null) {
          // The overload that takes launch options exists only from JELLY_BEAN on, so older
          // versions drop lastOptions.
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
            // A context that is not an activity cannot receive a result, so the activity is
            // started plainly and requestCode is not used.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
              context.startActivity(intent, lastOptions);
            } else {
              context.startActivity(intent);
            }
          }
        }
      }
    }

    /**
     * Each setter stores its value under the key that injectExtras_ reads and returns the builder
     * for chaining.
     */
    public IntentBuilder_ op(ShareType op) {
      return super.extra(OP_EXTRA, op);
    }

    public IntentBuilder_ ment(Ment ment) {
      return super.extra(MENT_EXTRA, ment);
    }

    public IntentBuilder_ user(User user) {
      return super.extra(USER_EXTRA, user);
    }

    public IntentBuilder_ isPhotoShare(boolean isPhotoShare) {
      return super.extra(IS_PHOTO_SHARE_EXTRA, isPhotoShare);
    }

    public IntentBuilder_ clazz(Clazz clazz) {
      return super.extra(CLAZZ_EXTRA, clazz);
    }

  }

}
