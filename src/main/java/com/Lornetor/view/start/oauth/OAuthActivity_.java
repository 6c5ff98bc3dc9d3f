/*
 * Concrete activity that wires OAuthActivity's injected beans, views and click handlers, and
 * routes activity results. onCreate makes this activity's notifier current, injects the base
 * presenter, activity manager and OAuth presenter, runs the parent onCreate, restores the previous
 * notifier and then sets the layout. Each setContentView override fires the notifier, which calls
 * onViewChanged to look up views, attach the confirm and cancel handlers and then run loadViews.
 * IntentBuilder_ starts the activity from a context, a platform fragment or a support fragment.
 */
package com.Lornetor.view.start.oauth;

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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Lornetor.R;
import com.Lornetor.consts.Constants;
import com.Lornetor.manager.CActivityManager_;
import com.Lornetor.view.defaults.BasePresenter_;
import com.makeramen.roundedimageview.RoundedImageView;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OAuthActivity_ extends OAuthActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is made current before init_ so the registration there attaches this
        // activity to its own notifier. The previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after init_ triggers onViewChanged only once the beans are injected,
        // so loadViews can use oauthPresenter.
        setContentView(R.layout.activity_oauth);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Each dependency comes from its getInstance_ factory with this activity as the context.
        mBasePresenter = BasePresenter_.getInstance_(this);
        cActivityManager = CActivityManager_.getInstance_(this);
        oauthPresenter = OAuthPresenter_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each content change rebinds all view fields and runs loadViews again.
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

    public static OAuthActivity_.IntentBuilder_ intent(Context context) {
        return new OAuthActivity_.IntentBuilder_(context);
    }

    public static OAuthActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new OAuthActivity_.IntentBuilder_(fragment);
    }

    public static OAuthActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new OAuthActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Forwards a first, non-repeated back key to onBackPressed only below ECLAIR. On every
        // level the key still goes to super.onKeyDown.
        if (((SdkVersionHelper.getSdkInt() < Build.VERSION_CODES.ECLAIR) && (keyCode == KeyEvent.KEYCODE_BACK)) && (event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Fields are assigned from the current layout, and a view that is missing leaves its field
     * null. Click handlers are attached only when the confirm or cancel view exists.
     */
    public void onViewChanged(HasViews hasViews) {
        mToolbar = ((Toolbar) hasViews.findViewById(R.id.toolbar));
        appInfoView = ((TextView) hasViews.findViewById(R.id.app_info));
        progressContainer = ((LinearLayout) hasViews.findViewById(R.id.progress_container));
        contentContainer = ((LinearLayout) hasViews.findViewById(R.id.content_container));
        userProfileView = ((RoundedImageView) hasViews.findViewById(R.id.user_profile));
        scopeView = ((TextView) hasViews.findViewById(R.id.scope));
        actionContainer = ((LinearLayout) hasViews.findViewById(R.id.action_container));
        View viewConfirm = hasViews.findViewById(R.id.confirm);
        if (viewConfirm != null) {
            viewConfirm.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    OAuthActivity_.this.onClickedConfirm();
                }

            });
        }
        View viewCancel = hasViews.findViewById(R.id.cancel);
        if (viewCancel != null) {
            viewCancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    OAuthActivity_.this.onClickedCancel();
                }

            });
        }
        // Called last so that loadViews sees the toolbar and content views already assigned.
        loadViews();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only REQUEST_CODE results, which come from the sign-in started by moveToLogin, reach
        // handleActivityResult. Other results are left to super.
        switch (requestCode) {
            case Constants.REQUEST_CODE:
                handleActivityResult(resultCode, data);
                break;
        }
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<OAuthActivity_.IntentBuilder_>
    {

        /**
         * At most one of these is set, by the matching constructor. Both stay null for the Context
         * constructor.
         */
        private android.app.Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, OAuthActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // Uses the fragment's activity as the context, so the fragment must be attached when
            // the builder is created.
            super(fragment.getActivity(), OAuthActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), OAuthActivity_.class);
            fragmentSupport_ = fragment;
        }

        public void startForResult(int requestCode) {
            // The order of choice is support fragment, then platform fragment, then an Activity
            // context, then any other Context. From JELLY_BEAN on, lastOptions is passed along. A
            // plain non-Activity Context cannot receive results, so it falls back to startActivity
            // and the request code is dropped.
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

    }

}
