/*
 * Adds extra injection, view binding and an intent builder to the class-join activity. In
 * onCreate, init_ runs first: it registers this activity with its own view-change notifier,
 * fetches the presenter and activity manager, and reads the target and type extras. Later, each
 * setContentView call notifies onViewChanged, which looks up the toolbar and calls loadViews so
 * the fragment can be attached. IntentBuilder_ fills in the same extras under the names "target"
 * and "type" and launches the activity from a context, a platform fragment or a support fragment.
 */
package com.Lornetor.view.clazz.join;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.Lornetor.R;
import com.Lornetor.manager.CActivityManager_;
import com.Lornetor.model.Target;
import com.Lornetor.view.defaults.BasePresenter_;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClassJoinActivity_ extends ClassJoinActivity implements HasViews, OnViewChangedListener {

    public final static String TARGET_EXTRA = "target";
    public final static String TYPE_EXTRA = "type";
    /**
     * Collects the listeners registered during init_. Each setContentView overload fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Extras are injected here, before super.onCreate, so type and target are already set when any
     * view callback reaches loadViews and getFragment.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mBasePresenter = BasePresenter_.getInstance_(this);
        cActivityManager = CActivityManager_.getInstance_(this);
        injectExtras_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This activity's notifier is installed while init_ and super.onCreate run, so that
        // registerOnViewChangedListener(this) goes into it. The previous notifier is put back
        // afterward so other components are not affected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires the notifier, which leads to onViewChanged and then to
        // loadViews, so the fragment is attached right here.
        setContentView(R.layout.activity_default);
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

    public static ClassJoinActivity_.IntentBuilder_ intent(Context context) {
        return new ClassJoinActivity_.IntentBuilder_(context);
    }

    public static ClassJoinActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new ClassJoinActivity_.IntentBuilder_(fragment);
    }

    public static ClassJoinActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new ClassJoinActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On platforms older than Eclair, the first back key event (repeat count 0) is routed to
        // onBackPressed. The event is then still passed to the superclass.
        if ((SdkVersionHelper.getSdkInt()< Build.VERSION_CODES.ECLAIR)
                && (keyCode == KeyEvent.KEYCODE_BACK)
                && (event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The toolbar is bound before loadViews, which runs the base setup that may need it.
        mToolbar = ((Toolbar) hasViews.findViewById(R.id.toolbar));
        loadViews();
    }

    /**
     * Each extra is assigned only if its key is present. A missing key, or an intent without
     * extras, leaves the field as it was.
     */
    private void injectExtras_() {

        Bundle extras = getIntent().getExtras();

        if (extras!= null) {
            if (extras.containsKey(TYPE_EXTRA)) {
                type = ((Type) extras.getSerializable(TYPE_EXTRA));
            }
            if (extras.containsKey(TARGET_EXTRA)) {
                target = ((Target) extras.getSerializable(TARGET_EXTRA));
            }
        }
    }

    /**
     * When a new intent replaces the current one, the extras are injected again, so type and
     * target follow the newest intent.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * Keeps whichever fragment it was created from, so startForResult can deliver the result to
     * that fragment instead of to its activity.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<ClassJoinActivity_.IntentBuilder_> {

        private android.app.Fragment fragment_;
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ClassJoinActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), ClassJoinActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ClassJoinActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Chooses the launcher in this order: support fragment, then platform fragment, then an
         * Activity context. Only on Jelly Bean and later is lastOptions passed, because earlier
         * platforms use the overloads without an options bundle. A context that is not an Activity
         * starts the activity with plain startActivity, so no result comes back for requestCode.
         */
        @Override
        public void startForResult(int requestCode) {
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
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

        /**
         * Stores the type as an extra under "type", which injectExtras_ reads back.
         */
        public ClassJoinActivity_.IntentBuilder_ type(Type type) {
            return super.extra(TYPE_EXTRA, type);
        }

        public ClassJoinActivity_.IntentBuilder_ target(Target target) {
            return super.extra(TARGET_EXTRA, target);
        }
    }
}
