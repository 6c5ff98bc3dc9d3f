/*
 * Extends ClassSettingsActivity with injection and view binding. onCreate installs its own
 * view-change notifier. While that notifier is active, init_ registers the activity, fills the
 * presenter and activity-manager singletons, and reads the clazz extra. The previous notifier is
 * then restored and the layout is set. Each setContentView variant fires the notifier, so
 * onViewChanged finds the toolbar and runs loadViews only after a layout exists. The static intent
 * methods return an IntentBuilder_ that stores the clazz extra and starts this screen from a
 * context, a support fragment or a platform fragment.
 */
package com.Lornetor.view.settings.clazz;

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

public final class ClassSettingsActivity_
    extends ClassSettingsActivity
    implements HasViews, OnViewChangedListener
{

    public final static String CLAZZ_EXTRA = "clazz";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only around init_ and super.onCreate, so this activity's
        // listener registration lands on its own notifier; the earlier notifier is restored
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so the injected singletons and clazz are already set
        // for whatever the base onCreate does.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here fires notifyViewChanged, which leads to onViewChanged and then
        // loadViews.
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
        // Each layout change re-binds mToolbar and reruns loadViews.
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

    public static ClassSettingsActivity_.IntentBuilder_ intent(Context context) {
        return new ClassSettingsActivity_.IntentBuilder_(context);
    }

    public static ClassSettingsActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new ClassSettingsActivity_.IntentBuilder_(supportFragment);
    }

    public static ClassSettingsActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new ClassSettingsActivity_.IntentBuilder_(fragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // On SDK levels below ECLAIR, the back key is turned into onBackPressed, and only
                // for a non-repeated press. On later levels nothing extra happens. In every case
                // the event still goes to super.
                if ((SdkVersionHelper.getSdkInt() < Build.VERSION_CODES.ECLAIR)&&(event.getRepeatCount() == 0)) {
                    onBackPressed();
                }
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // findViewById returns null if activity_default has no R.id.toolbar, and the cast requires
        // the view there to be a support Toolbar.
        mToolbar = ((Toolbar) hasViews.findViewById(R.id.toolbar));
        loadViews();
    }

    private void injectExtras_() {
        // A missing bundle or missing key leaves clazz unchanged (null on first creation), and
        // getFragment then passes that null to the fragment.
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(CLAZZ_EXTRA)) {
                this.clazz = ((Clazz) extras_.getSerializable(CLAZZ_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Extras are re-read so a replacement intent also replaces clazz.
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * Intent builder for this activity that remembers which fragment, if any, it was created from,
     * so results can be routed back to that fragment.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<ClassSettingsActivity_.IntentBuilder_>
    {

        private android.app.Fragment fragment;
        private android.support.v4.app.Fragment fragmentSupport;

        public IntentBuilder_(Context context) {
            super(context, ClassSettingsActivity_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), ClassSettingsActivity_.class);
            fragmentSupport = fragment;
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), ClassSettingsActivity_.class);
            this.fragment = fragment;
        }

        /**
         * Picks the component that starts the activity so the result comes back where it belongs.
         * A support fragment is tried first, then a platform fragment, then an Activity context. A
         * plain non-activity context cannot receive results, so it only starts the activity. The
         * options bundle is passed only on JELLY_BEAN and later.
         */
        @Override
        public void startForResult(int requestCode) {
            if (fragmentSupport!= null) {
                fragmentSupport.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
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
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
        }

        public ClassSettingsActivity_.IntentBuilder_ clazz(Clazz clazz) {
            // Stores the Clazz under CLAZZ_EXTRA through the inherited extra method; injectExtras_
            // later reads it back with getSerializable.
            return super.extra(CLAZZ_EXTRA, clazz);
        }
    }
}
