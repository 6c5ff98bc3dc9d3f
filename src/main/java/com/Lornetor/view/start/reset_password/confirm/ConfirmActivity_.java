/*
 * Concrete activity for ConfirmActivity. onCreate injects the base presenter, the activity
 * manager, the confirm presenter and the user and pincode extras, then sets the layout. Each
 * setContentView variant fires the notifier, whose onViewChanged binds the toolbar, text and
 * password views, wires the confirm button and calls loadViews. IntentBuilder_ starts the screen
 * from a context, a platform fragment or a support fragment, with typed extras.
 */
package com.Lornetor.view.start.reset_password.confirm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.Lornetor.R;
import com.Lornetor.manager.CActivityManager_;
import com.Lornetor.model.User;
import com.Lornetor.view.defaults.BasePresenter_;
import com.rengwuxian.materialedittext.MaterialEditText;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Concrete new-password screen: injects the presenter, the user and pincode extras and the views.
 */
public final class ConfirmActivity_ extends ConfirmActivity implements HasViews, OnViewChangedListener {

    /**
     * These keys must match on both sides: injectExtras_ reads them, and the builder's user and
     * pincode methods write them.
     */
    public static final String USER_EXTRA = "user";
    public static final String PINCODE_EXTRA = "pincode";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The listener registration in init_ goes into this activity's notifier; the previous
        // global notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the notifier swap, but the listener is already registered in
        // onViewChangedNotifier_, so this call still binds the views and runs loadViews.
        setContentView(R.layout.activity_confirm_password);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mBasePresenter = BasePresenter_.getInstance_(this);
        cActivityManager = CActivityManager_.getInstance_(this);
        presenter = ConfirmPresenter_.getInstance_(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every content change rebinds the fields and runs loadViews again.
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

    public static ConfirmActivity_.IntentBuilder_ intent(Context context) {
        return new ConfirmActivity_.IntentBuilder_(context);
    }

    public static ConfirmActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new ConfirmActivity_.IntentBuilder_(fragment);
    }

    public static ConfirmActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new ConfirmActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below API 5 a first, non-repeated back press is forwarded to onBackPressed by hand; on
        // later versions only super handles the key.
        if (((SdkVersionHelper.getSdkInt() < Build.VERSION_CODES.ECLAIR) && (keyCode == KeyEvent.KEYCODE_BACK)) && (event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mToolbar = ((Toolbar) hasViews.findViewById(R.id.toolbar));
        informationText = ((TextView) hasViews.findViewById(R.id.information));
        passwordInput = ((MaterialEditText) hasViews.findViewById(R.id.password));
        {
            View view_confirm = hasViews.findViewById(R.id.confirm);
            if (view_confirm != null) {
                view_confirm.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        ConfirmActivity_.this.clickedConfirm();
                    }

                });
            }
        }
        loadViews();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            // Fields change only for keys that are present, so a missing extra leaves the previous
            // value, which is null at first.
            if (extras_.containsKey(USER_EXTRA)) {
                this.user = ((User) extras_.getSerializable(USER_EXTRA));
            }
            if (extras_.containsKey(PINCODE_EXTRA)) {
                this.pincode = extras_.getString(PINCODE_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-injecting means a replaced intent also updates user and pincode.
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ConfirmActivity_.IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ConfirmActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // Fragment-based builders take their context from the fragment's activity, so the
            // fragment must be attached.
            super(fragment.getActivity(), ConfirmActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), ConfirmActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // Starters are tried in order: support fragment, platform fragment, activity. Starting
            // from a fragment routes the result back to that fragment's onActivityResult.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    // The overload that takes options exists from API 16, so lastOptions is
                    // dropped on older versions.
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
                        // A context that is not an activity cannot receive a result, so the screen
                        // starts without the request code.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
        }

        public ConfirmActivity_.IntentBuilder_ user(User user) {
            // The User is stored as a Serializable, matching the getSerializable read in
            // injectExtras_.
            return super.extra(USER_EXTRA, user);
        }

        public ConfirmActivity_.IntentBuilder_ pincode(String pincode) {
            return super.extra(PINCODE_EXTRA, pincode);
        }

    }

}
