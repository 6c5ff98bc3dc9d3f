/*
 * Subclass of ClassboxActivity that carries out its annotation-declared wiring. During onCreate it
 * registers itself on a private view-change notifier and fills the presenter, the activity manager
 * and the clazz extra. Once setContentView installs the layout, the notifier calls onViewChanged,
 * which binds the toolbar and runs loadViews. The nested IntentBuilder_ stores a Clazz under the
 * same "clazz" key. It starts the activity from an activity, a framework fragment, a support
 * fragment or a plain context.
 */
package com.Lornetor.view.classbox.period;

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

public final class ClassboxActivity_ extends ClassboxActivity
    implements HasViews, OnViewChangedListener
{

    public final static String CLAZZ_EXTRA = "clazz";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The private notifier becomes the current one only while init_ and super.onCreate run, so
        // the registration in init_ lands on it. The previous notifier is restored afterwards, so
        // later registrations elsewhere are not captured here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the notifier is restored; the override below then fires onViewChanged, so the
        // toolbar lookup and loadViews happen only once this layout exists.
        setContentView(R.layout.activity_default);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mBasePresenter = BasePresenter_.getInstance_(this);
        cActivityManager = CActivityManager_.getInstance_(this);
        // Extras are read last; clazz stays null when the intent has no extras or no "clazz" key.
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload notifies, so calling any of them again reruns onViewChanged
        // and therefore loadViews.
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

    public static ClassboxActivity_.IntentBuilder_ intent(Context context) {
        return new ClassboxActivity_.IntentBuilder_(context);
    }

    public static ClassboxActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new ClassboxActivity_.IntentBuilder_(fragment);
    }

    public static ClassboxActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new ClassboxActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is turned into onBackPressed here only below API 5. A repeat count of 0
        // means a held key fires it once, and the super call still runs in every case.
        if (SdkVersionHelper.getSdkInt() < Build.VERSION_CODES.ECLAIR) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    if (event.getRepeatCount() == 0) {
                        onBackPressed();
                    }
                    break;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // If the layout has no R.id.toolbar, findViewById yields null and mToolbar is left null
        // before loadViews runs.
        mToolbar = ((Toolbar) hasViews.findViewById(R.id.toolbar));
        loadViews();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(CLAZZ_EXTRA)) {
                // The stored Serializable is cast directly, so a value of another type under
                // "clazz" throws ClassCastException.
                clazz = ((Clazz) extras_.getSerializable(CLAZZ_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // A replacement intent re-runs injection: one carrying "clazz" overwrites the field, while
        // one without it leaves the previous value in place.
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * Builder whose constructor records at most one origin (support fragment, framework fragment,
     * or neither), which decides how startForResult launches.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<ClassboxActivity_.IntentBuilder_>
    {

        private android.support.v4.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, ClassboxActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's current activity is used as the context for the intent.
            super(fragment.getActivity(), ClassboxActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), ClassboxActivity_.class);
            fragmentSupport_ = fragment;
        }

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

        public ClassboxActivity_.IntentBuilder_ clazz(Clazz clazz) {
            // Uses CLAZZ_EXTRA, the same key injectExtras_ reads, so the value reaches the clazz
            // field on launch.
            return super.extra(ClassboxActivity_.CLAZZ_EXTRA, clazz);
        }

    }

}
