/*
 * Subclass of ChangeAdminActivity that injects its fields and offers an intent builder. onCreate
 * swaps in this activity's notifier and injects the presenter, the activity manager and the clazz
 * extra before super.onCreate, then sets the layout. Each setContentView variant notifies that
 * notifier, whose onViewChanged finds the toolbar and calls loadViews. Callers start the screen
 * with intent(...).clazz(value) and then a start method; the builder writes and injectExtras_
 * reads the same CLAZZ_EXTRA key.
 */
package com.Lornetor.view.clazz.admin;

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
import com.Lornetor.model.Clazz;
import com.Lornetor.view.defaults.BasePresenter_;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChangeAdminActivity_ extends ChangeAdminActivity
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registrations made while this notifier is swapped in go to this activity. The previous
        // notifier is restored before setContentView, which notifies only this activity's own
        // notifier field.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Beans and extras are in place before super.onCreate, so code run from the parent's
        // onCreate can already read them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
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

    public static final String CLAZZ_EXTRA = "clazz";

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below ECLAIR, a back key press with no repeat is routed to onBackPressed, and the event
        // still goes on to super.onKeyDown.
        if (SdkVersionHelper.getSdkInt() < Build.VERSION_CODES.ECLAIR && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    public static ChangeAdminActivity_.IntentBuilder_ intent(Context context) {
        return new ChangeAdminActivity_.IntentBuilder_(context);
    }

    public static ChangeAdminActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new ChangeAdminActivity_.IntentBuilder_(fragment);
    }

    public static ChangeAdminActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new ChangeAdminActivity_.IntentBuilder_(supportFragment);
    }

    /**
     * Runs after every setContentView call, so loadViews runs again if the content view is
     * replaced.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        mToolbar = (Toolbar) hasViews.findViewById(com.Lornetor.R.id.toolbar);
        loadViews();
    }

    /**
     * A missing extras bundle or key leaves clazz as it was, which is null on first creation. The
     * value is read with getSerializable, so the cast needs a serialized Clazz under that key.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey(CLAZZ_EXTRA)) {
                clazz = ((Clazz) extras_.getSerializable(CLAZZ_EXTRA));
            }
        }
    }

    /**
     * Re-reads the extras so clazz follows an intent supplied later through setIntent.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<ChangeAdminActivity_.IntentBuilder_> {

        private android.support.v4.app.Fragment fragmentSupport_;

        private android.app.Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, ChangeAdminActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), ChangeAdminActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), ChangeAdminActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * The target decides how the result comes back: a support fragment first, then a platform
         * fragment, then an Activity context. A plain Context cannot receive results, so it falls
         * back to startActivity and ignores requestCode. lastOptions is passed only from
         * JELLY_BEAN on, where the overloads with an options Bundle exist.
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

        public ChangeAdminActivity_.IntentBuilder_ clazz(Clazz clazz) {
            return super.extra(CLAZZ_EXTRA, clazz);
        }

    }

}
