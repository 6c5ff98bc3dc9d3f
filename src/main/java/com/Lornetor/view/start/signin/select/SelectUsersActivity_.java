/*
 * Concrete form of SelectUsersActivity that injects the base beans, the presenter and the three
 * extras, then binds the views and calls loadViews. onCreate makes this activity's notifier
 * current around init_ and super.onCreate, restores the earlier one, then sets the layout.
 * setContentView notifies onViewChanged, which finds the toolbar, list, progress bar and
 * information views before loadViews. IntentBuilder_ writes the extras under the same keys that
 * injectExtras_ reads.
 */
package com.Lornetor.view.start.signin.select;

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
import com.Lornetor.manager.CActivityManager_;
import com.Lornetor.view.defaults.BasePresenter_;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Concrete account chooser: injects the presenter, the extras and the views, then calls loadViews.
 */
public final class SelectUsersActivity_ extends SelectUsersActivity implements HasViews, OnViewChangedListener {

    /**
     * These keys are shared by the builder's setters and injectExtras_, so changing one changes
     * both sides.
     */
    public static final String IDS_EXTRA = "ids";
    public static final String PASSWORD_EXTRA = "password";
    public static final String JUST_SIGN_IN_EXTRA = "justSignIn";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The displaced notifier is kept so it can be restored after super.onCreate; init_
        // registers this activity while this activity's notifier is current.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Must follow init_ so the listener is registered and the extras are in place when
        // loadViews hands ids to the presenter.
        setContentView(R.layout.activity_select_users);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mBasePresenter = BasePresenter_.getInstance_(this);
        cActivityManager = CActivityManager_.getInstance_(this);
        // The presenter and the extras are set before super.onCreate, so both exist when loadViews
        // later uses them.
        presenter = SelectUsersPresenter_.getInstance_(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each overload notifies the listener, so every content change repeats the view lookup and
        // loadViews, which sets up the presenter again.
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

    public static SelectUsersActivity_.IntentBuilder_ intent(Context context) {
        return new SelectUsersActivity_.IntentBuilder_(context);
    }

    public static SelectUsersActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new SelectUsersActivity_.IntentBuilder_(fragment);
    }

    public static SelectUsersActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new SelectUsersActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Acts only below ECLAIR, where the back key does not reach onBackPressed by itself; later
        // versions go straight to super.
        if (((SdkVersionHelper.getSdkInt() < Build.VERSION_CODES.ECLAIR) && (keyCode == KeyEvent.KEYCODE_BACK)) && (event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mToolbar = ((Toolbar) hasViews.findViewById(R.id.toolbar));
        listView = ((ListView) hasViews.findViewById(R.id.list));
        progressBar = ((ProgressBar) hasViews.findViewById(R.id.progress_bar));
        informationText = ((TextView) hasViews.findViewById(R.id.information));
        // Runs after all four views are looked up; any id missing from the layout leaves its field
        // null.
        loadViews();
    }

    private void injectExtras_() {
        // With no extras bundle, or with a key absent, the field keeps its value: at first null
        // for ids and password and false for justSignIn.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(IDS_EXTRA)) {
                this.ids = extras_.getString(IDS_EXTRA);
            }
            if (extras_.containsKey(PASSWORD_EXTRA)) {
                this.password = extras_.getString(PASSWORD_EXTRA);
            }
            if (extras_.containsKey(JUST_SIGN_IN_EXTRA)) {
                this.justSignIn = extras_.getBoolean(JUST_SIGN_IN_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reads extras from the new intent, and keys it lacks keep their earlier values; an
        // intent carrying only justSignIn true leaves ids and password unchanged.
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<SelectUsersActivity_.IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SelectUsersActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // The fragment's activity becomes the launching Context, so the fragment must be
            // attached.
            super(fragment.getActivity(), SelectUsersActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), SelectUsersActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Order: support fragment, then framework fragment, then an Activity Context, then a plain
         * Context. Only the support fragment path drops lastOptions, and the API 16 check guards
         * the overloads that take an options Bundle.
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
                        // A plain Context cannot get a result back, so requestCode is dropped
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

        /**
         * For example, intent(ctx).ids(ids).password(pw).justSignIn(true) puts three extras that
         * injectExtras_ copies into ids, password and justSignIn.
         */
        public SelectUsersActivity_.IntentBuilder_ ids(String ids) {
            return super.extra(IDS_EXTRA, ids);
        }

        public SelectUsersActivity_.IntentBuilder_ password(String password) {
            return super.extra(PASSWORD_EXTRA, password);
        }

        public SelectUsersActivity_.IntentBuilder_ justSignIn(boolean justSignIn) {
            return super.extra(JUST_SIGN_IN_EXTRA, justSignIn);
        }

    }

}
