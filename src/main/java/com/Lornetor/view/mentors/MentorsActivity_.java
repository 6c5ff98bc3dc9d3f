/*
 * Wires MentorsActivity up. onCreate registers the activity as a view-change listener, injects the
 * presenter, the activity manager and the user extra, runs super.onCreate, then sets the default
 * layout. Each setContentView overload notifies listeners, and onViewChanged binds the toolbar and
 * calls loadViews, so loading starts only once a layout exists. IntentBuilder_ builds intents for
 * this activity that carry a user extra, and starts them from a support fragment, a platform
 * fragment or a context.
 */
package com.Lornetor.view.mentors;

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
import com.Lornetor.model.User;
import com.Lornetor.view.defaults.BasePresenter_;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MentorsActivity_
    extends MentorsActivity
    implements HasViews, OnViewChangedListener
{

    public final static String USER_EXTRA = "user";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The activity's own notifier is current only around init_ and super.onCreate, so the
        // registration in init_ attaches to it; the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Extras are injected before super.onCreate, so user is already set when getFragment later
        // reads it.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This triggers notifyViewChanged, then onViewChanged, then loadViews, which builds the
        // fragment.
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
        // The notification comes after the content is set, so findViewById in onViewChanged can
        // find the toolbar.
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

    public static MentorsActivity_.IntentBuilder_ intent(Context context) {
        return new MentorsActivity_.IntentBuilder_(context);
    }

    public static MentorsActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new MentorsActivity_.IntentBuilder_(supportFragment);
    }

    public static MentorsActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new MentorsActivity_.IntentBuilder_(fragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below ECLAIR, a first back press (repeat count 0) calls onBackPressed; both branches
        // still return super.onKeyDown.
        if ((SdkVersionHelper.getSdkInt()< Build.VERSION_CODES.ECLAIR)) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (event.getRepeatCount() == 0) {
                    onBackPressed();
                }
            }
            return super.onKeyDown(keyCode, event);
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    public void onViewChanged(HasViews hasViews) {
        mToolbar = ((Toolbar) hasViews.findViewById(R.id.toolbar));
        loadViews();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // With no extras or no "user" key, user keeps its previous value, which is null on a first
        // create.
        if (extras_ != null) {
            if (extras_.containsKey(USER_EXTRA)) {
                user = ((User)(extras_.getSerializable(USER_EXTRA)));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Extras are read again so that user follows the new intent.
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<MentorsActivity_.IntentBuilder_>
    {

        /**
         * Each constructor sets at most one of these two fields; startForResult checks the support
         * fragment first.
         */
        private android.support.v4.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, MentorsActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity serves as the context for building the intent.
            super(fragment.getActivity(), MentorsActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), MentorsActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // Launch order: support fragment, then platform fragment, then an Activity context,
            // and for any other context a plain startActivity. lastOptions is passed only on
            // JELLY_BEAN or later.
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
                        // A non-Activity context cannot receive results, so requestCode is dropped
                        // here.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
        }

        public MentorsActivity_.IntentBuilder_ user(User user) {
            // The key "user" equals USER_EXTRA, the key that injectExtras_ reads back.
            return super.extra("user", user);
        }

    }

}
