/*
 * AndroidAnnotations subclass of CertifyMobileActivity that injects its dependencies and the user
 * extra, binds the toolbar and offers an intent builder. onCreate injects the activity manager,
 * the BasePresenter and the extra before the parent's onCreate runs, and then sets
 * activity_process as the content. Each setContentView variant fires the view-changed notifier,
 * which calls onViewChanged to find the toolbar and run loadViews. IntentBuilder_ carries the User
 * extra and chooses how to launch, based on whether it was built from a context, a platform
 * fragment or a support fragment.
 */
package com.Lornetor.view.start.reset_password.certification;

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

public final class CertifyMobileActivity_ extends CertifyMobileActivity implements HasViews, OnViewChangedListener {


    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This activity's notifier is made current while init_ runs, so beans created there
        // register their view listeners with it. The previous notifier is restored right after the
        // parent's onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set here, after super.onCreate, and that fires notifyViewChanged, so the
        // toolbar lookup and loadViews happen at this point.
        setContentView(R.layout.activity_process);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        cActivityManager = CActivityManager_.getInstance_(this);
        mBasePresenter = BasePresenter_.getInstance_(this);
        injectExtras_();
    }

    /**
     * All three setContentView overloads notify listeners after the content is set, so views are
     * rebound whichever overload is used.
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

    public static CertifyMobileActivity_.IntentBuilder_ intent(Context context) {
        return new CertifyMobileActivity_.IntentBuilder_(context);
    }

    public static CertifyMobileActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new CertifyMobileActivity_.IntentBuilder_(supportFragment);
    }

    public static CertifyMobileActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new CertifyMobileActivity_.IntentBuilder_(fragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: //KEYCODE_BACK의 값은 4로 치환할 수 있습니다.
                // Before Eclair the framework did not route the back key to onBackPressed, so on
                // those versions the first press (repeat count 0) calls it here. The event is
                // passed on to super in every case.
                if (SdkVersionHelper.getSdkInt() < Build.VERSION_CODES.ECLAIR && event.getRepeatCount() == 0) {
                    onBackPressed();
                }

                break;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // mToolbar is assigned before loadViews, so it is already set when loadViews runs.
        mToolbar = (Toolbar)hasViews.findViewById(R.id.toolbar);
        loadViews();
    }

    /**
     * Key under which the User travels in the intent; IntentBuilder_.user writes it and
     * injectExtras_ reads it.
     */
    public static final String USER_EXTRA = "user";


    /**
     * The User extra is assigned to n only when the intent has extras that contain the user key;
     * otherwise n keeps its current value.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(USER_EXTRA)) {
                n = ((User) extras_.getSerializable(USER_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Extras are re-read after setIntent, so n follows the newest intent.
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<CertifyMobileActivity_.IntentBuilder_> {

        /**
         * At most one of these is set, depending on which constructor was used; startForResult
         * checks the support fragment first, then the platform fragment.
         */
        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, CertifyMobileActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The launch context comes from the fragment's activity, while the fragment itself is
            // kept so the launch, and therefore the result, goes through it.
            super(fragment.getActivity(), CertifyMobileActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), CertifyMobileActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // Launching through a fragment delivers the result to that fragment's
            // onActivityResult. The JELLY_BEAN checks are there because the overloads that take an
            // options Bundle (lastOptions) exist only from API 16.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else if (fragment_!= null) {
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
                    // A context that is not an Activity cannot receive a result, so the request
                    // code is dropped and the activity is started plainly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        context.startActivity(intent, lastOptions);
                    } else {
                        context.startActivity(intent);
                    }
                }
            }
        }

        public CertifyMobileActivity_.IntentBuilder_ user(User user) {
            // Stores the User as the user extra and returns the builder for chaining.
            return super.extra(USER_EXTRA, user);
        }

    }

}
