/*
 * Extends InputActivity by filling its injected fields, reading the role extra and hooking view
 * lookup into setContentView. In onCreate, init_ registers the activity as a listener and sets the
 * manager, presenter and role before the base onCreate runs. Setting the layout afterwards
 * notifies onViewChanged, which binds the toolbar and calls loadViews. IntentBuilder_ builds the
 * launching intent with the role extra and starts it from a fragment, an activity or a plain
 * context.
 */
package com.Lornetor.view.start.signup.input;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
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

public final class InputActivity_ extends InputActivity
    implements HasViews, OnViewChangedListener {

    public static final String ROLE_EXTRA = "role";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This activity's notifier is current only while init_ and the base onCreate run, so
        // listeners registered in that window attach to it; the previous notifier is restored
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the notifier is restored; the overridden setContentView still notifies this
        // activity's own notifier, so onViewChanged runs here.
        setContentView(R.layout.activity_process);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        cActivityManager = CActivityManager_.getInstance_(this);
        mBasePresenter = BasePresenter_.getInstance_(this);
        injectExtras_();
    }

    /**
     * Each setContentView overload notifies only after the view tree is installed, so findViewById
     * in onViewChanged can find the toolbar.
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

    /**
     * Static factories for IntentBuilder_; the fragment forms make startForResult deliver the
     * result to that fragment.
     */
    public static InputActivity_.IntentBuilder_ intent(Context context) {
        return new InputActivity_.IntentBuilder_(context);
    }

    public static InputActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new InputActivity_.IntentBuilder_(fragment);
    }

    public static InputActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new InputActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Before ECLAIR the back key is routed to onBackPressed here, on the first press only and
        // not on auto-repeats; the base key handling still runs afterwards.
        if ((SdkVersionHelper.getSdkInt() < android.os.Build.VERSION_CODES.ECLAIR)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Called by the notifier once content is set; the toolbar is bound before loadViews runs.
        mToolbar = ((Toolbar) hasViews.findViewById(R.id.toolbar));
        loadViews();
    }

    /**
     * Leaves role unchanged when there are no extras or no role key, so a missing extra keeps
     * whatever value role already had.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(ROLE_EXTRA)) {
                role = extras_.getString(ROLE_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reads the extras so that role follows the new intent.
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<InputActivity_.IntentBuilder_> {

        /**
         * At most one of these is set, by the matching constructor; when both are null, the
         * builder was made from a context.
         */
        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, InputActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), InputActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), InputActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Tries a support fragment, then a platform fragment, then an activity, then any context;
         * only the last cannot return a result, so requestCode is dropped there. From JELLY_BEAN
         * on, the builder's stored options are passed along; older versions use the overloads
         * without options.
         */
        @Override
        public void startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                            activity.startActivityForResult(intent, requestCode, lastOptions);
                        } else {
                            activity.startActivityForResult(intent, requestCode);
                        }
                    } else {
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
        }

        /**
         * Stores the role under the same key that injectExtras_ reads.
         */
        public InputActivity_.IntentBuilder_ role(String role) {
            return super.extra(ROLE_EXTRA, role);
        }
    }

}
