/*
 * Extends ConfirmMobileActivity so that, during onCreate, the presenter and activity-manager beans
 * are fetched and the country code and mobile number are copied from the launching Intent's extras
 * into the parent's fields. Setting the content view fires this activity's notifier, which binds
 * the toolbar and then calls loadViews, so loadViews runs with the views and extras already in
 * place. The nested IntentBuilder_ writes the same two extras under the same keys. When launching
 * for a result, it picks a support fragment, a framework fragment, an activity or a plain context
 * as the starter.
 */
package com.Lornetor.view.mobilecertification.confirm;

import android.app.Activity;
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
import com.Lornetor.view.defaults.BasePresenter_;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Wires the toolbar, injected beans and the number extras onto ConfirmMobileActivity, then calls
 * loadViews once the layout is set.
 */
public final class ConfirmMobileActivity_ extends ConfirmMobileActivity implements HasViews, OnViewChangedListener {

    /**
     * These keys are shared by the builder's setters and injectExtras_, so changing one side alone
     * would leave the field unset.
     */
    public static final String COUNTRY_CODE_EXTRA = "countryCode";
    public static final String MOBILE_NUMBER_EXTRA = "mobileNumber";
    /**
     * Collects the listeners registered while this activity's onCreate runs; calling
     * notifyViewChanged on it later reaches onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this activity's notifier before init_ makes the static
        // registerOnViewChangedListener call add the listener here rather than to whichever
        // notifier was current. The previous notifier is put back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate so the beans and extras are already set if the parent's
        // onCreate reads them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after the notifier is restored, which still works because the
        // overridden setContentView notifies this activity's own notifier directly.
        setContentView(R.layout.activity_process);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mBasePresenter = BasePresenter_.getInstance_(this);
        cActivityManager = CActivityManager_.getInstance_(this);
        // Extras are read once here; setIntent reads them again when a new Intent is set.
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Binding runs after each content change, so replacing the layout binds the toolbar again
        // and calls loadViews again.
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
     * Callers chain from here, e.g. intent(ctx).countryCode(code).mobileNumber(number).start(),
     * which stores both extras that injectExtras_ later reads.
     */
    public static ConfirmMobileActivity_.IntentBuilder_ intent(Context context) {
        return new ConfirmMobileActivity_.IntentBuilder_(context);
    }

    public static ConfirmMobileActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new ConfirmMobileActivity_.IntentBuilder_(fragment);
    }

    public static ConfirmMobileActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new ConfirmMobileActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes to onBackPressed only below ECLAIR and only on the first, non-repeated
        // key down; the event is still passed to the parent afterwards.
        if (((SdkVersionHelper.getSdkInt() < Build.VERSION_CODES.ECLAIR) && (keyCode == KeyEvent.KEYCODE_BACK)) && (event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The cast assumes the layout holds a Toolbar with this id; loadViews is called right
        // after, so it sees the bound field.
        mToolbar = ((Toolbar) hasViews.findViewById(R.id.toolbar));
        loadViews();
    }

    private void injectExtras_() {
        // getExtras returns null for an Intent without extras, and then both fields keep their
        // current values.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            // Each key is checked on its own, so one extra can arrive without the other; a key
            // present with a null value sets the field to null.
            if (extras_.containsKey(COUNTRY_CODE_EXTRA)) {
                this.countryCode = extras_.getString(COUNTRY_CODE_EXTRA);
            }
            if (extras_.containsKey(MOBILE_NUMBER_EXTRA)) {
                this.mobileNumber = extras_.getString(MOBILE_NUMBER_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Keeps the fields in step with a replacement Intent, so countryCode and mobileNumber
        // reflect the new Intent rather than the first launch.
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ConfirmMobileActivity_.IntentBuilder_>
    {

        /**
         * At most one of these is set, depending on the constructor used; the Context constructor
         * sets neither.
         */
        private android.app.Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ConfirmMobileActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // The hosting activity serves as the context, while the fragment itself is kept so
            // that results are delivered to it.
            super(fragment.getActivity(), ConfirmMobileActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), ConfirmMobileActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // The order is a support fragment first, then a framework fragment, then an Activity
            // context. A plain Context cannot receive results, so in that case the request code is
            // dropped and the activity is only started.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    // The overloads that take an options bundle are used from JELLY_BEAN on; older
                    // levels use the two-argument form and lastOptions is not passed.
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

        public ConfirmMobileActivity_.IntentBuilder_ countryCode(String countryCode) {
            // Returns the builder for chaining; the value lands under COUNTRY_CODE_EXTRA, the key
            // that injectExtras_ reads.
            return super.extra(COUNTRY_CODE_EXTRA, countryCode);
        }

        public ConfirmMobileActivity_.IntentBuilder_ mobileNumber(String mobileNumber) {
            return super.extra(MOBILE_NUMBER_EXTRA, mobileNumber);
        }

    }

}
