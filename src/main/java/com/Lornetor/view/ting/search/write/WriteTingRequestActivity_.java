/*
 * Subclass of WriteTingRequestActivity that supplies its collaborators and intent extras and
 * triggers view binding. onCreate installs its own notifier and runs init_ to obtain the activity
 * manager, the base presenter and the homeClazz and targetClazz extras. It then calls
 * setContentView, and each setContentView overload notifies listeners, so onViewChanged binds the
 * toolbar and calls loadViews. IntentBuilder_ puts extras under the same keys that injectExtras_
 * reads. It launches the activity from a plain context, a framework fragment or a support
 * fragment.
 */
package com.Lornetor.view.ting.search.write;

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
import com.Lornetor.model.Clazz;
import com.Lornetor.view.defaults.BasePresenter_;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WriteTingRequestActivity_
    extends WriteTingRequestActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Receives the listener registered in init_, because onCreate makes it the current notifier
     * around that call.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    public final static String HOME_CLAZZ_EXTRA = "homeClazz";
    public final static String TARGET_CLAZZ_EXTRA = "targetClazz";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is restored after super.onCreate, so registrations made later by
        // other components go elsewhere.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the notifier is restored, yet onViewChanged still fires because
        // setContentView notifies onViewChangedNotifier_ directly and this activity registered on
        // it in init_.
        setContentView(R.layout.activity_default);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        cActivityManager = CActivityManager_.getInstance_(this);
        mBasePresenter = BasePresenter_.getInstance_(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every overload notifies, so replacing the content view again rebinds mToolbar and runs
        // loadViews again.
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

    public static WriteTingRequestActivity_.IntentBuilder_ intent(Context context) {
        return new WriteTingRequestActivity_.IntentBuilder_(context);
    }

    /**
     * The fragment overloads let startForResult deliver the result to that fragment rather than
     * only to its activity.
     */
    public static WriteTingRequestActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new WriteTingRequestActivity_.IntentBuilder_(supportFragment);
    }

    public static WriteTingRequestActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new WriteTingRequestActivity_.IntentBuilder_(fragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only below ECLAIR, where Activity has no back handling of its own, is the first back key
        // press (repeat count 0) routed to onBackPressed.
        if ((SdkVersionHelper.getSdkInt() < Build.VERSION_CODES.ECLAIR)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mToolbar = ((Toolbar) hasViews.findViewById(R.id.toolbar));
        loadViews();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // A missing bundle or key keeps the current field value; a key present with a null value
        // sets the field to null.
        if (extras_!= null) {
            if (extras_.containsKey(HOME_CLAZZ_EXTRA)) {
                homeClazz = ((Clazz) extras_.getSerializable(HOME_CLAZZ_EXTRA));
            }
            if (extras_.containsKey(TARGET_CLAZZ_EXTRA)) {
                targetClazz = ((Clazz) extras_.getSerializable(TARGET_CLAZZ_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<WriteTingRequestActivity_.IntentBuilder_>
    {

        /**
         * At most one of the two fragment fields is set, by the matching constructor;
         * startForResult checks the support fragment first.
         */
        private Fragment fragment;
        private android.support.v4.app.Fragment fragmentSupport;

        public IntentBuilder_(Context context) {
            super(context, WriteTingRequestActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), WriteTingRequestActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), WriteTingRequestActivity_.class);
            fragmentSupport = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // Precedence is the support fragment, then the framework fragment, then the builder's
            // context.
            if (fragmentSupport!= null) {
                fragmentSupport.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    // The overload that takes lastOptions exists only from JELLY_BEAN, so older
                    // levels drop the options.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment.startActivityForResult(intent, requestCode);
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
                        // A non-Activity context cannot receive results, so requestCode is ignored
                        // and the activity is simply started.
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
         * Stored under HOME_CLAZZ_EXTRA, which injectExtras_ reads into homeClazz when the
         * activity is created.
         */
        public WriteTingRequestActivity_.IntentBuilder_ homeClazz(Clazz homeClazz) {
            return super.extra(HOME_CLAZZ_EXTRA, homeClazz);
        }

        public WriteTingRequestActivity_.IntentBuilder_ targetClazz(Clazz targetClazz) {
            return super.extra(TARGET_CLAZZ_EXTRA, targetClazz);
        }

    }

}
