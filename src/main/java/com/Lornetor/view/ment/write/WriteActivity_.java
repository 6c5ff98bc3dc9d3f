/*
 * Hosts the post-writing screen on top of WriteActivity. It injects the presenter, activity
 * manager and intent extras, binds the toolbar once a layout is set, and offers a fluent
 * IntentBuilder_ for starting the screen with typed extras. In onCreate, this activity's
 * OnViewChangedNotifier is made current so that init_ registers the activity as a listener on it,
 * and then WriteActivity's onCreate runs. Setting the layout afterwards fires that notifier, which
 * calls onViewChanged, binds mToolbar and then calls loadViews. setIntent re-runs extra injection
 * for a replacement intent.
 */
package com.Lornetor.view.ment.write;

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
import com.Lornetor.model.Outer;
import com.Lornetor.model.School;
import com.Lornetor.model.Ting;
import com.Lornetor.model.Topic;
import com.Lornetor.model.User;
import com.Lornetor.model.Video;
import com.Lornetor.view.defaults.BasePresenter_;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WriteActivity_
  extends WriteActivity
  implements HasViews, OnViewChangedListener
{

  /**
   * Holds the listeners registered while it was the current notifier; the setContentView overrides
   * fire it so that view fields bind only after a layout exists.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Makes this notifier current so that the registration in init_ lands on it; the earlier
    // notifier is restored right after super.onCreate, which keeps the swap within this activity's
    // creation.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    // Injection runs before super.onCreate, so mBasePresenter, cActivityManager and the extra
    // fields are already set when WriteActivity's own onCreate runs.
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // The layout is set after the notifier is restored, but it still fires onViewChangedNotifier_
    // directly, which leads to onViewChanged and loadViews.
    setContentView(R.layout.activity_default);
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    mBasePresenter = BasePresenter_.getInstance_(this);
    cActivityManager = CActivityManager_.getInstance_(this);
    injectExtras_();
  }

  /**
   * Each setContentView variant notifies only after super has installed the views, so any way of
   * setting a layout triggers binding.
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
    // Only on platforms older than Eclair is the back key routed to onBackPressed here, and only
    // for the first event (repeat count 0), so holding the key does not act repeatedly; the event
    // still goes on to super.
    if ((SdkVersionHelper.getSdkInt()< Build.VERSION_CODES.ECLAIR)&&(keyCode == KeyEvent.KEYCODE_BACK)) {
      if (event.getRepeatCount() == 0) {
        onBackPressed();
      }
    }
    return super.onKeyDown(keyCode, event);
  }

  public void onViewChanged(HasViews hasViews) {
    // If the layout has no R.id.toolbar, mToolbar is null when loadViews runs.
    mToolbar = ((Toolbar) hasViews.findViewById(R.id.toolbar));
    loadViews();
  }

  private void injectExtras_() {
    // A null bundle leaves every field unchanged. Each field is set only when its key is present,
    // so an absent key keeps the field's current value.
    Bundle extras_ = this.getIntent().getExtras();
    if (extras_!= null) {
      if (extras_.containsKey(PHOTOS_EXTRA)) {
        photos = extras_.getString(PHOTOS_EXTRA);
      }
      if (extras_.containsKey(USER_EXTRA)) {
        user = ((User) extras_.getSerializable(USER_EXTRA));
      }
      if (extras_.containsKey(CLAZZ_EXTRA)) {
        clazz = ((Clazz) extras_.getSerializable(CLAZZ_EXTRA));
      }
      if (extras_.containsKey(ALBUM_ID_EXTRA)) {
        albumId = extras_.getString(ALBUM_ID_EXTRA);
      }
      if (extras_.containsKey(SCHOOL_EXTRA)) {
        school = ((School) extras_.getSerializable(SCHOOL_EXTRA));
      }
      if (extras_.containsKey(OP_EXTRA)) {
        op = ((FixedWriteActivity.ShowType) extras_.getSerializable(OP_EXTRA));
      }
      if (extras_.containsKey(TOPIC_EXTRA)) {
        topic = ((Topic) extras_.getSerializable(TOPIC_EXTRA));
      }
      if (extras_.containsKey(OUTER_EXTRA)) {
        outer = ((Outer) extras_.getSerializable(OUTER_EXTRA));
      }
      if (extras_.containsKey(TING_EXTRA)) {
        ting = ((Ting) extras_.getSerializable(TING_EXTRA));
      }
      if (extras_.containsKey(VIDEO_EXTRA)) {
        video = ((Video) extras_.getSerializable(VIDEO_EXTRA));
      }
    }
  }

  @Override
  public void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    // The extras of the replacement intent are read again; because absent keys are skipped, values
    // from the earlier intent survive for any key the new intent lacks.
    injectExtras_();
  }

  /**
   * These keys are read by injectExtras_, and the builder setters write the same literals;
   * ALBUM_ID_EXTRA is "id" and OP_EXTRA is "type", so a key change must be made in both places.
   */
  public final static String PHOTOS_EXTRA = "photos";
  public final static String USER_EXTRA = "user";
  public final static String CLAZZ_EXTRA = "clazz";
  public final static String ALBUM_ID_EXTRA = "id";
  public final static String SCHOOL_EXTRA = "school";
  public final static String OP_EXTRA = "type";
  public final static String TOPIC_EXTRA = "topic";
  public final static String OUTER_EXTRA = "outer";
  public final static String TING_EXTRA = "ting";
  public final static String VIDEO_EXTRA = "video";

  /**
   * Each setter stores one extra under the key that injectExtras_ reads and returns this builder
   * for chaining.
   */
  public static class IntentBuilder_
      extends ActivityIntentBuilder<WriteActivity_.IntentBuilder_> {

    private android.app.Fragment fragment_;
    private android.support.v4.app.Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, WriteActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      // The fragment's host activity becomes the context, so the fragment must be attached; the
      // fragment is kept so that startForResult delivers the result to it.
      super(fragment.getActivity(), WriteActivity_.class);
      fragment_ = fragment;
    }

    public IntentBuilder_(android.support.v4.app.Fragment fragment) {
      super(fragment.getActivity(), WriteActivity_.class);
      fragmentSupport_ = fragment;
    }

    @Override
    public void startForResult(int requestCode) {
      // The starter is chosen in this order: support fragment, platform fragment, activity
      // context, then any other context. lastOptions is passed only on Jelly Bean or newer. A
      // plain context uses startActivity, which drops requestCode, so no result comes back.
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

    public WriteActivity_.IntentBuilder_ photos(String photos) {
      return super.extra("photos", photos);
    }

    public WriteActivity_.IntentBuilder_ user(User user) {
      return super.extra("user", user);
    }

    public WriteActivity_.IntentBuilder_ clazz(Clazz clazz) {
      return super.extra("clazz", clazz);
    }

    public WriteActivity_.IntentBuilder_ albumId(String albumId) {
      return super.extra("id", albumId);
    }

    public WriteActivity_.IntentBuilder_ school(School school) {
      return super.extra("school", school);
    }

    public WriteActivity_.IntentBuilder_ op(FixedWriteActivity.ShowType type) {
      return super.extra("type", type);
    }

    public WriteActivity_.IntentBuilder_ topic(Topic topic) {
      return super.extra("topic", topic);
    }

    public WriteActivity_.IntentBuilder_ outer(Outer outer) {
      return super.extra("outer", outer);
    }

    public WriteActivity_.IntentBuilder_ ting(Ting ting) {
      return super.extra("ting", ting);
    }

    public WriteActivity_.IntentBuilder_ video(Video video) {
      return super.extra("video", video);
    }

  }

}
