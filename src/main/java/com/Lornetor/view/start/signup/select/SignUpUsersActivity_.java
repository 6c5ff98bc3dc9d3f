/*
 * Subclass that IntentBuilder_ targets and so the one actually launched. onCreate injects the
 * shared beans, the presenter and the intent extras; setting the layout then fires onViewChanged,
 * which binds the view fields and the new-account click and finally calls loadViews. An
 * OnViewChangedNotifier is swapped in around init_ and super.onCreate, so listeners registered in
 * that window attach to this activity, and the previous notifier is restored afterwards.
 * IntentBuilder_ writes the four extras under the key constants that injectExtras_ reads back.
 * onActivityResult routes REQUEST_CODE results to onResult.
 */
package com.Lornetor.view.start.signup.select;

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
import android.widget.ProgressBar;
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
 * Concrete sign-up account chooser: injects the presenter, the extras and the views, then calls loadViews.
 */
public final class SignUpUsersActivity_ extends SignUpUsersActivity implements HasViews, OnViewChangedListener {

    /**
     * Keys shared by IntentBuilder_ when writing and injectExtras_ when reading; each matches the
     * parent's field of the same name.
     */
    public static final String USERS_EXTRA = "users";
    public static final String IDENTITY_EXTRA = "identity";
    public static final String COUNTRY_CODE_EXTRA = "countryCode";
    public static final String ROLE_EXTRA = "role";
    /**
     * Collects the listeners registered while init_ runs and tells them once a content view is
     * set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is static, so the old one is saved here and restored after super.onCreate,
        // keeping other registrations out of this activity's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so the presenter and extras are already set when the
        // base class's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after super.onCreate triggers onViewChanged and so loadViews; the
        // view fields are null before this line.
        setContentView(R.layout.activity_select_users);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mBasePresenter = BasePresenter_.getInstance_(this);
        cActivityManager = CActivityManager_.getInstance_(this);
        // getInstance_ builds a new presenter for each activity, so no list state is shared
        // between screens.
        presenter = SignUpUsersPresenter_.getInstance_(this);
        // Extras are read after the beans exist and before loadViews reads identity and users.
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

    /**
     * Each helper picks the builder constructor that matches the caller's kind: context, framework
     * fragment or support fragment.
     */
    public static SignUpUsersActivity_.IntentBuilder_ intent(Context context) {
        return new SignUpUsersActivity_.IntentBuilder_(context);
    }

    public static SignUpUsersActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new SignUpUsersActivity_.IntentBuilder_(fragment);
    }

    public static SignUpUsersActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new SignUpUsersActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only below ECLAIR, and only for the first press rather than repeats, is back routed to
        // onBackPressed; super still receives the key event in every case.
        if (((SdkVersionHelper.getSdkInt() < Build.VERSION_CODES.ECLAIR) && (keyCode == KeyEvent.KEYCODE_BACK)) && (event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // mToolbar is a base-class field filled from this layout too; an id missing from the
        // layout leaves its field null.
        mToolbar = ((Toolbar) hasViews.findViewById(R.id.toolbar));
        listView = ((ListView) hasViews.findViewById(R.id.list));
        progressBar = ((ProgressBar) hasViews.findViewById(R.id.progress_bar));
        informationText = ((TextView) hasViews.findViewById(R.id.information));
        newAccountText = ((TextView) hasViews.findViewById(R.id.new_account));
        {
            View view_new_account = hasViews.findViewById(R.id.new_account);
            // The click is bound only if the view exists, so a layout without new_account simply
            // has no new-account action.
            if (view_new_account != null) {
                view_new_account.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        SignUpUsersActivity_.this.clickedNewAccount();
                    }

                });
            }
        }
        // loadViews runs last, once every view field is set, because it writes to those views.
        loadViews();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // With no bundle, all four fields keep their prior values, which are null on first
        // creation.
        if (extras_!= null) {
            // Each key is checked on its own, so a missing key leaves that field untouched rather
            // than clearing it.
            if (extras_.containsKey(USERS_EXTRA)) {
                this.users = extras_.getString(USERS_EXTRA);
            }
            if (extras_.containsKey(IDENTITY_EXTRA)) {
                this.identity = extras_.getString(IDENTITY_EXTRA);
            }
            if (extras_.containsKey(COUNTRY_CODE_EXTRA)) {
                this.countryCode = extras_.getString(COUNTRY_CODE_EXTRA);
            }
            if (extras_.containsKey(ROLE_EXTRA)) {
                this.role = extras_.getString(ROLE_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A new intent re-reads the extras into the fields, but nothing here reruns loadViews, so
        // the shown texts and list stay as they were.
        injectExtras_();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super runs first; only REQUEST_CODE is routed to onResult, and other codes get no
        // handling here.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case Constants.REQUEST_CODE:
                SignUpUsersActivity_.this.onResult(resultCode);
                break;
        }
    }

    /**
     * Collects extras into the intent and launches from an Activity, a framework fragment or a
     * support fragment.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<SignUpUsersActivity_.IntentBuilder_>
    {

        /**
         * At most one of these is set, by the matching constructor; both null means the launch
         * goes through the context.
         */
        private android.app.Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SignUpUsersActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // The host activity is read at construction, so the fragment must already be attached
            // when the builder is made.
            super(fragment.getActivity(), SignUpUsersActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), SignUpUsersActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // The support fragment goes first and is never given lastOptions; then the framework
            // fragment, then the context. On JELLY_BEAN and above, the other paths pass
            // lastOptions along.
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
                        // A context that is not an Activity cannot receive a result, so the
                        // request code is dropped and a plain start is used.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
        }

        public SignUpUsersActivity_.IntentBuilder_ users(String users) {
            // Each setter writes one extra under its key constant and returns the builder for
            // chaining.
            return super.extra(USERS_EXTRA, users);
        }

        public SignUpUsersActivity_.IntentBuilder_ identity(String identity) {
            return super.extra(IDENTITY_EXTRA, identity);
        }

        public SignUpUsersActivity_.IntentBuilder_ countryCode(String countryCode) {
            return super.extra(COUNTRY_CODE_EXTRA, countryCode);
        }

        public SignUpUsersActivity_.IntentBuilder_ role(String role) {
            return super.extra(ROLE_EXTRA, role);
        }

    }

}
