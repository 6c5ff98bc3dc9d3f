/*
 * Concrete form of ResetUsersActivity that wires its views, beans and result dispatch. onCreate
 * makes this activity's notifier current while init_ registers the listener and fills the base
 * beans, restores the earlier notifier, then sets the layout. setContentView notifies
 * onViewChanged, which looks up the toolbar, list and information views and then calls loadViews.
 * Results for Constants.REQUEST_CODE go to onResult, and IntentBuilder_ starts the screen from a
 * Context or either kind of Fragment.
 */
package com.Lornetor.view.start.reset_password.select;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.Lornetor.R;
import com.Lornetor.consts.Constants;
import com.Lornetor.manager.CActivityManager_;
import com.Lornetor.view.defaults.BasePresenter_;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Concrete reset-password account chooser: binds the views and routes request 10 to onResult.
 */
public final class ResetUsersActivity_ extends ResetUsersActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier it displaced, kept here so it can be put back once
        // super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Must come after init_ has registered the listener, otherwise onViewChanged, and with it
        // loadViews, would not run.
        setContentView(R.layout.activity_select_users);
    }

    /**
     * mBasePresenter and cActivityManager are inherited fields, filled here before super.onCreate
     * runs.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mBasePresenter = BasePresenter_.getInstance_(this);
        cActivityManager = CActivityManager_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Every setContentView overload notifies the listener, so each call repeats the view
        // lookup and loadViews.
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

    public static ResetUsersActivity_.IntentBuilder_ intent(Context context) {
        return new ResetUsersActivity_.IntentBuilder_(context);
    }

    public static ResetUsersActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new ResetUsersActivity_.IntentBuilder_(fragment);
    }

    public static ResetUsersActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new ResetUsersActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Acts only below ECLAIR, where the back key does not reach onBackPressed on its own; on
        // later versions only super handles the key.
        if (((SdkVersionHelper.getSdkInt() < Build.VERSION_CODES.ECLAIR) && (keyCode == KeyEvent.KEYCODE_BACK)) && (event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // findViewById returns null for an id the layout lacks, and that field is then null.
        mToolbar = ((Toolbar) hasViews.findViewById(R.id.toolbar));
        listView = ((ListView) hasViews.findViewById(R.id.list));
        informationText = ((TextView) hasViews.findViewById(R.id.information));
        loadViews();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code is left to super alone.
        switch (requestCode) {
            case Constants.REQUEST_CODE:
                ResetUsersActivity_.this.onResult(resultCode);
                break;
        }
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ResetUsersActivity_.IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ResetUsersActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // The fragment's activity becomes the launching Context, so the fragment must be
            // attached when the builder is made.
            super(fragment.getActivity(), ResetUsersActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), ResetUsersActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Prefers the support fragment, then the framework fragment, then an Activity Context. The
         * support fragment path never passes lastOptions, and the API 16 check guards the
         * overloads that take an options Bundle.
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
                        // A Context that is not an Activity cannot receive a result, so the
                        // request code is dropped and the screen is just started.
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
