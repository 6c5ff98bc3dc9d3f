/*
 * Concrete notifications activity that wires its injected members and views and offers an intent
 * builder for launching it. onCreate makes this activity's notifier current, registers it, assigns
 * the presenter and activity-manager instances and runs the base onCreate, then restores the
 * previous notifier. After that it sets the layout, and every setContentView overload fires the
 * notifier, so onViewChanged finds the toolbar and calls loadViews. IntentBuilder_ remembers which
 * object it was started from and picks the matching launch call in startForResult.
 */
package com.Lornetor.view.notifications;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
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

public final class NotificationsActivity_ extends NotificationsActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The activity's notifier stays current through init_ and the base onCreate, so
        // registrations made in that window go to it. It is restored before the layout is set.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here fires the notifier, leading to onViewChanged, then loadViews,
        // and finally the inherited execute with the fragment manager.
        setContentView(R.layout.activity_default);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Both members are assigned before the base onCreate runs.
        mBasePresenter = BasePresenter_.getInstance_(this);
        cActivityManager = CActivityManager_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies after the content is in place, so the toolbar lookup always sees
        // the new layout.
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

    public static NotificationsActivity_.IntentBuilder_ intent(Context context) {
        return new NotificationsActivity_.IntentBuilder_(context);
    }

    /**
     * Both fragment overloads take the launching context from the fragment's activity;
     * startForResult then starts from that fragment, so its result callback gets the reply.
     */
    public static NotificationsActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new NotificationsActivity_.IntentBuilder_(fragment);
    }

    public static NotificationsActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new NotificationsActivity_.IntentBuilder_(fragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only on SDK levels below ECLAIR, and only for a non-repeated back key, is onBackPressed
        // called here. In every case the event still goes on to super.onKeyDown.
        if (SdkVersionHelper.getSdkInt() < Build.VERSION_CODES.ECLAIR && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mToolbar = (Toolbar) hasViews.findViewById(R.id.toolbar);
        // Runs after the toolbar field is set, so loadViews can rely on it.
        loadViews();
    }

    /**
     * Builds intents aimed at this activity. Exactly one of the constructor paths sets the
     * starting fragment; the other fields stay null.
     */
    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        private Fragment fragment;
        private android.support.v4.app.Fragment fragmentSupport;

        public IntentBuilder_(Context context) {
            super(context, NotificationsActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), NotificationsActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), NotificationsActivity_.class);
            fragmentSupport = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // Priority order: support fragment, then platform fragment, then an Activity context,
            // and last any other context. In that last case startActivity is used and requestCode
            // is dropped: built from a Service context, no result is ever delivered.
            if (fragmentSupport != null) {
                fragmentSupport.startActivityForResult(intent, requestCode);
            } else {
                if (fragment != null) {
                    // On JELLY_BEAN and later the lastOptions bundle is passed. Older platforms
                    // take the call without options.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        Activity activity = (Activity) context;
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
