/*
 * Concrete activity that fills in the annotated members of ClassboxMentsActivity and provides an
 * IntentBuilder_ for launching it. The order of steps is fixed. onCreate injects the manager, the
 * presenter and the extras, then runs the superclass onCreate, then sets the layout. Setting the
 * layout notifies the registered listener, onViewChanged binds the toolbar, and loadViews runs. So
 * by the time loadViews builds the fragment, clazz and classbox are already populated.
 */
package com.Lornetor.view.classbox.ments;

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
import com.Lornetor.model.Classbox;
import com.Lornetor.model.Clazz;
import com.Lornetor.view.defaults.BasePresenter_;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClassboxMentsActivity_ extends ClassboxMentsActivity implements HasViews, OnViewChangedListener {

    public static final String CLAZZ_EXTRA = "clazz";
    public static final String CLASSBOX_EXTRA = "classbox";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This activity's notifier is swapped in so the listener registration inside init_
        // attaches to it. The previous notifier is restored afterwards, so registrations made by
        // other components stay with their own notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after init_ and super.onCreate. The resulting onViewChanged, and
        // so loadViews, therefore runs with the extras and beans already in place.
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
        // Every setContentView overload notifies the listener, so each call looks up the toolbar
        // again and reruns loadViews.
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

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only below API level ECLAIR, and only for the first back key event (repeat count 0), is
        // onBackPressed called directly. The event is still passed on to super in every case.
        if (((SdkVersionHelper.getSdkInt() < Build.VERSION_CODES.ECLAIR) && (keyCode == KeyEvent.KEYCODE_BACK)) && (event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // findViewById returns null when the layout has no R.id.toolbar, so mToolbar may be null
        // here.
        mToolbar = ((Toolbar) hasViews.findViewById(R.id.toolbar));
        loadViews();
    }

    /**
     * Builds the launch Intent with the clazz and classbox extras under the same keys that
     * injectExtras_ reads back.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<IntentBuilder_> {

        private android.support.v4.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), ClassboxMentsActivity_.class);
            fragmentSupport_ = fragment;
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ClassboxMentsActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(Context context) {
            super(context, ClassboxMentsActivity_.class);
        }

        public IntentBuilder_ clazz(Clazz clazz) {
            return super.extra("clazz", clazz);
        }

        public IntentBuilder_ classbox(Classbox classbox) {
            return super.extra("classbox", classbox);
        }

        @Override
        public void startForResult(int requestCode) {
            // The launcher is chosen in this order: support fragment, then framework fragment,
            // then an Activity context. Any other Context falls back to startActivity, which
            // delivers no result for requestCode. lastOptions is passed only on JELLY_BEAN and
            // newer, where the overloads that take an options Bundle exist.
            if (fragmentSupport_ != null) {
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

    }

    @Override
    public void setIntent(Intent newIntent) {
        // Replacing the intent re-reads the extras. A key missing from the new intent leaves the
        // previous field value untouched.
        super.setIntent(newIntent);
        injectExtras_();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // With no extras at all, both fields keep their current values. Each containsKey check
        // stops an absent key from overwriting a field with null.
        if (extras_!= null) {
            if (extras_.containsKey("clazz")) {
                clazz = ((Clazz) extras_.getSerializable("clazz"));
            }
            if (extras_.containsKey("classbox")) {
                classbox = ((Classbox) extras_.getSerializable("classbox"));
            }
        }
    }

}
