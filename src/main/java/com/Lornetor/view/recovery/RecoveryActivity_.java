/*
 * Extends RecoveryActivity to fit it into the Android lifecycle: it injects the beans, sets the
 * layout, binds the views and starts the screen through intent builders. Control flows from
 * onCreate to init_, which registers for view changes and fills the presenter, manager and service
 * fields, then to super.onCreate and finally to setContentView. The notifier then calls
 * onViewChanged, which finds the toolbar and image view and only then calls loadViews.
 * IntentBuilder_ chooses how to launch the activity from a Context, a platform Fragment or a
 * support Fragment.
 */
package com.Lornetor.view.recovery;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.Lornetor.R;
import com.Lornetor.manager.CActivityManager_;
import com.Lornetor.request_client.service.GeneralService_;
import com.Lornetor.view.defaults.BasePresenter_;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RecoveryActivity_
    extends RecoveryActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier holding this activity as its listener. Every setContentView overload
     * fires it, so views are looked up again after any content change.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static current notifier is swapped for this instance's one while init_ and
        // super.onCreate run, so listeners registered then attach here. The previous notifier is
        // restored afterwards so other components keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout last triggers onViewChanged, so loadViews sees the injected beans and
        // the bound views.
        setContentView(R.layout.activity_recovery);
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with whichever notifier is current, which onCreate has just made
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mBasePresenter = BasePresenter_.getInstance_(this);
        cActivityManager = CActivityManager_.getInstance_(this);
        generalService = GeneralService_.getInstance_(this);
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

    public static RecoveryActivity_.IntentBuilder_ intent(Context context) {
        return new RecoveryActivity_.IntentBuilder_(context);
    }

    public static RecoveryActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new RecoveryActivity_.IntentBuilder_(fragment);
    }

    public static RecoveryActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new RecoveryActivity_.IntentBuilder_(fragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Before Eclair the framework does not route the back key to onBackPressed, so a first
        // press (repeat count 0) is forwarded by hand. The event still goes to super afterwards.
        if ((SdkVersionHelper.getSdkInt()< Build.VERSION_CODES.ECLAIR)&&(keyCode == KeyEvent.KEYCODE_BACK )&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mToolbar = ((Toolbar) hasViews.findViewById(R.id.toolbar));
        recoveryImage = ((ImageView) hasViews.findViewById(R.id.recovery));
        // Runs only after both views are looked up, since loadViews uses recoveryImage.
        loadViews();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<RecoveryActivity_.IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, RecoveryActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // The fragment must be attached, because its getActivity() result becomes the launch
            // context.
            super(fragment.getActivity(), RecoveryActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), RecoveryActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // Launch target priority is the support fragment, then the platform fragment, then an
            // Activity context. A non-Activity context falls back to startActivity, which returns
            // no result for requestCode.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    // The options-bundle overloads exist only from Jelly Bean, so lastOptions is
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
