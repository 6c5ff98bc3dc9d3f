/*
 * Concrete subclass of FavoritesActivity that performs the field injection and view wiring its
 * annotations declare. onCreate installs its own OnViewChangedNotifier while init_ registers the
 * activity, fills mBasePresenter and cActivityManager, and reads the "user" extra. It then
 * restores the previous notifier and sets the layout. Every setContentView overload fires the
 * notifier, which calls onViewChanged to bind the toolbar and run loadViews. The static intent
 * methods return a builder that stores the user extra and starts the activity from a context, a
 * framework fragment or a support fragment.
 */
package com.Lornetor.view.favorites;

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

public final class FavoritesActivity_ extends FavoritesActivity implements HasViews, OnViewChangedListener {

    public static final String USER_EXTRA = "user";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration in init_ goes to whichever notifier is current, so this activity's notifier
        // is swapped in first and the previous one is restored after super.onCreate, keeping other
        // components' listeners out of it.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after the notifier is restored, but the overridden setContentView
        // still fires this instance's own notifier, so onViewChanged and loadViews run here,
        // inside onCreate.
        setContentView(R.layout.activity_default);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Dependencies and extras are filled before super.onCreate and before setContentView
        // triggers loadViews, so loadViews can already use them.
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

    public static FavoritesActivity_.IntentBuilder_ intent(Context context) {
        return new FavoritesActivity_.IntentBuilder_(context);
    }

    public static FavoritesActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new FavoritesActivity_.IntentBuilder_(fragment);
    }

    public static FavoritesActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new FavoritesActivity_.IntentBuilder_(fragment);
    }

    @Override
    public boolean onKeyDown(int keyCode,
                             KeyEvent event) {
        // The manual back-key handling applies only below ECLAIR (API 5); on later versions the
        // key goes straight to the superclass.
        if ((SdkVersionHelper.getSdkInt() < Build.VERSION_CODES.ECLAIR)) {
            if (keyCode == KeyEvent.KEYCODE_BACK
                    && event.getRepeatCount() == 0) {
                onBackPressed();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The toolbar is looked up before loadViews is called, so mToolbar is already set when
        // loadViews runs.
        mToolbar = (Toolbar) hasViews.findViewById(R.id.toolbar);
        loadViews();
    }

    private void injectExtras_() {
        // With no extras or no "user" key, user keeps its current value, which is null on first
        // creation.
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey(USER_EXTRA)) {
                this.user = ((User) extras_.getSerializable(USER_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<FavoritesActivity_.IntentBuilder_> {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, FavoritesActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), FavoritesActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), FavoritesActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Picks the launcher in this order: support fragment, then framework fragment, then the
         * context if it is an Activity. Otherwise it falls back to a plain startActivity, which
         * delivers no result. Launch options are passed only on JELLY_BEAN (API 16) and later.
         */
        @Override
        public void startForResult(int requestCode) {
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
         * Stores the user under the "user" key, which injectExtras_ reads back with
         * getSerializable.
         */
        public FavoritesActivity_.IntentBuilder_ user(User user) {
            return super.extra(USER_EXTRA, user);
        }
    }

}
