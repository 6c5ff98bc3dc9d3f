/*
 * Concrete activity that fills injected fields, reads the school extra, sets the tab layout, and
 * binds its toolbar, tab strip and pager before calling loadViews. onCreate registers the activity
 * on its own notifier and injects extras before super.onCreate, then sets the content view. That
 * call fires onViewChanged, so the views exist before loadViews runs. IntentBuilder_ builds the
 * launching Intent, putting a School under the same key that injectExtras_ reads, and starts it
 * from a support fragment, a platform fragment or a context.
 */
package com.Lornetor.view.clazz.create;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.Lornetor.R;
import com.Lornetor.manager.CActivityManager_;
import com.Lornetor.model.School;
import com.Lornetor.tracker.ExtendedEventTracker_;
import com.Lornetor.view.defaults.BasePresenter_;
import com.ko.lornetor.actionbartabs.PagerSlidingTabStrip;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CreateClassActivity_
        extends CreateClassActivity
        implements HasViews, OnViewChangedListener
{

    public final static String SCHOOL_EXTRA = "school";

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The activity's notifier is current only around init_ and super.onCreate, so listeners
        // registered in that span attach here, and the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after the notifier is restored; the setContentView overrides below still notify
        // this activity's own notifier, which triggers onViewChanged and loadViews.
        setContentView(R.layout.activity_tab);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mBasePresenter = BasePresenter_.getInstance_(this);
        cActivityManager = CActivityManager_.getInstance_(this);
        eventTracker = ExtendedEventTracker_.getInstance_(this);
        injectExtras_();
    }

    private void injectExtras_() {
        // school is overwritten only when the key is present. With no extras or no school key it
        // keeps its current value, which on first creation is null.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(SCHOOL_EXTRA)) {
                school = ((School) extras_.getSerializable(SCHOOL_EXTRA));
            }
        }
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

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads the school extra from the new Intent; tabs built earlier by loadViews stay as
        // they were.
        injectExtras_();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// Only on platform versions before ECLAIR is a first back-key press turned into
    	// onBackPressed; newer versions go straight to the default handling.
    	if (SdkVersionHelper.getSdkInt() < Build.VERSION_CODES.ECLAIR) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                onBackPressed(); 
                }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mToolbar = ((Toolbar) hasViews.findViewById(R.id.toolbar));
        tabStrip = ((PagerSlidingTabStrip) hasViews.findViewById(R.id.tabs));
        viewPager = ((ViewPager) hasViews.findViewById(R.id.pager));
        // Runs after the toolbar, tab strip and pager are assigned, since loadViews uses them.
        loadViews();
    }

    public static CreateClassActivity_.IntentBuilder_ intent(Context context) {
        return new CreateClassActivity_.IntentBuilder_(context);
    }

    public static CreateClassActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new CreateClassActivity_.IntentBuilder_(fragment);
    }

    public static CreateClassActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new CreateClassActivity_.IntentBuilder_(supportFragment);
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<CreateClassActivity_.IntentBuilder_>
    {

    private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, CreateClassActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment must be attached, because its activity becomes the Context for the
            // Intent.
            super(fragment.getActivity(), CreateClassActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), CreateClassActivity_.class);
            fragmentSupport_ = fragment;
        }

        public CreateClassActivity_.IntentBuilder_ school(School school) {
            // Stores the School under SCHOOL_EXTRA, the key that injectExtras_ reads back with
            // getSerializable.
            return super.extra(SCHOOL_EXTRA, school);
        }

        @Override
        public void startForResult(int requestCode) {
            // Launchers are tried in order: support fragment, platform fragment, Activity context,
            // then a plain Context. lastOptions is passed only on JELLY_BEAN and later, and never
            // on the support-fragment path.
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
                        // A non-Activity Context cannot return a result, so requestCode is dropped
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

    }

}
