/*
 * Concrete MentActivity that fills its fields from the launch intent and builds its views through
 * an OnViewChangedNotifier. In onCreate, managers and extras are injected before super.onCreate.
 * setContentView then fires the notifier, which binds the toolbar and calls loadViews. The nested
 * IntentBuilder_ writes typed extras under the same keys the activity reads. It can start the
 * activity from a context, an activity, or either kind of fragment.
 */
package com.Lornetor.view.ment.detail;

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
import com.Lornetor.model.Ment;
import com.Lornetor.model.Target;
import com.Lornetor.view.defaults.BasePresenter_;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MentActivity_
    extends MentActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * The stored key strings differ from the constant names, so senders must use these constants
     * or IntentBuilder_.
     */
    public final static String MENT_EXTRA = "ment";
    public final static String TARGET_EXTRA = "target";
    public final static String FROM_NEWSFEED_EXTRA = "condition";
    public final static String INIT_SHOW_KEYBOARD_EXTRA = "comment_condition";
    public final static String IS_PHOTO_MENT_EXTRA = "type";
    public final static String IS_SUBSCRIBE_NEWS_EXTRA = "subscribe_news";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap covers both init_ and super.onCreate, so the registration made in init_ goes to
        // this activity's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so extras and managers are already set when the superclass's
        // onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after the notifier is restored; the override fires onViewChanged, so loadViews
        // runs with extras already injected.
        setContentView(R.layout.activity_default);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Both fields are inherited and filled before loadViews can use them.
        cActivityManager = CActivityManager_.getInstance_(this);
        mBasePresenter = BasePresenter_.getInstance_(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView variant notifies, so setting the content again binds the toolbar
        // again and calls loadViews again.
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

    public static MentActivity_.IntentBuilder_ intent(Context context) {
        return new MentActivity_.IntentBuilder_(context);
    }

    public static MentActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new MentActivity_.IntentBuilder_(supportFragment);
    }

    public static MentActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new MentActivity_.IntentBuilder_(fragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On SDKs before Eclair, the first back key press is turned into onBackPressed; later
        // versions take the plain super path.
        if ((SdkVersionHelper.getSdkInt()<Build.VERSION_CODES.ECLAIR)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The toolbar is bound before loadViews so it is ready when the fragment is set up.
        mToolbar = ((Toolbar) hasViews.findViewById(R.id.toolbar));
        loadViews();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // A field changes only when its key is present, so a missing key keeps the field's current
        // value, which is false or null on first creation.
        if (extras_!= null) {
            if (extras_.containsKey(IS_SUBSCRIBE_NEWS_EXTRA)) {
                subscribeNews = extras_.getBoolean(IS_SUBSCRIBE_NEWS_EXTRA);
            }
            if (extras_.containsKey(IS_PHOTO_MENT_EXTRA)) {
                photoMent = extras_.getBoolean(IS_PHOTO_MENT_EXTRA);
            }
            if (extras_.containsKey(FROM_NEWSFEED_EXTRA)) {
                fromNewsfeed = extras_.getBoolean(FROM_NEWSFEED_EXTRA);
            }
            if (extras_.containsKey(TARGET_EXTRA)) {
                // The casts assume the sender put a Target and a Ment under these keys.
                target = ((Target) extras_.getSerializable(TARGET_EXTRA));
            }
            if (extras_.containsKey(INIT_SHOW_KEYBOARD_EXTRA)) {
                commentCondition = extras_.getBoolean(INIT_SHOW_KEYBOARD_EXTRA);
            }
            if (extras_.containsKey(MENT_EXTRA)) {
                ment = ((Ment) extras_.getSerializable(MENT_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // A new intent updates the fields; nothing here rebuilds the fragment.
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<MentActivity_.IntentBuilder_>
    {

        /**
         * At most one of these is set, depending on the constructor used, and it decides where
         * startForResult sends the result.
         */
        private android.app.Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, MentActivity_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            // The fragment's activity serves as the context, but the fragment is kept so the
            // result goes back to it.
            super(fragment.getActivity(), MentActivity_.class);
            fragmentSupport_ = fragment;
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), MentActivity_.class);
            fragment_ = fragment;
        }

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
                        Activity activity = ((Activity) context);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            activity.startActivityForResult(intent, requestCode, lastOptions);
                        } else {
                            activity.startActivityForResult(intent, requestCode);
                        }
                    } else {
                        // A context that is not an Activity cannot get a result, so requestCode is
                        // dropped and the activity is just started.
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
         * Each setter writes one extra under the key injectExtras_ reads and returns the builder
         * for chaining.
         */
        public MentActivity_.IntentBuilder_ isSubscribeNews(boolean isSubscribeNews) {
            return super.extra(IS_SUBSCRIBE_NEWS_EXTRA, isSubscribeNews);
        }

        public MentActivity_.IntentBuilder_ isPhotoMent(boolean isPhotoMent) {
            return super.extra(IS_PHOTO_MENT_EXTRA, isPhotoMent);
        }

        public MentActivity_.IntentBuilder_ fromNewsfeed(boolean fromNewsfeed) {
            return super.extra(FROM_NEWSFEED_EXTRA, fromNewsfeed);
        }

        public MentActivity_.IntentBuilder_ target(Target target) {
            return super.extra(TARGET_EXTRA, target);
        }

        public MentActivity_.IntentBuilder_ initShowKeyboard(boolean initShowKeyboard) {
            return super.extra(INIT_SHOW_KEYBOARD_EXTRA, initShowKeyboard);
        }

        public MentActivity_.IntentBuilder_ ment(Ment ment) {
            return super.extra(MENT_EXTRA, ment);
        }
    }

}
