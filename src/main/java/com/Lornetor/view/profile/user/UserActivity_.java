/*
 * Generated AndroidAnnotations subclass of UserActivity that performs the bean injection, extra
 * injection and view binding its annotations ask for. onCreate makes this activity's notifier
 * current, runs init_ to inject singletons, the presenter and intent extras, calls the base
 * onCreate and restores the previous notifier. setContentView then notifies onViewChanged, which
 * looks up each view field and calls loadViews, so loadViews runs with injection done and the
 * views found. IntentBuilder_ builds intents carrying the target and position extras and starts
 * the activity from a context, a platform fragment or a support fragment.
 */
package com.Lornetor.view.profile.user;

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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.Lornetor.R;
import com.Lornetor.manager.CActivityManager_;
import com.Lornetor.model.Target;
import com.Lornetor.tracker.ExtendedEventTracker_;
import com.Lornetor.view.custom.ExtendViewPager;
import com.Lornetor.view.custom.UploadBar;
import com.Lornetor.view.defaults.BasePresenter_;
import com.Lornetor.view.profile.clazz.footer.ClassFooter;
import com.Lornetor.view.profile.user.footer.UserFooter;
import com.ko.lornetor.actionbartabs.PagerSlidingTabStrip;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UserActivity_
    extends UserActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Extra keys shared by IntentBuilder_, which writes them, and injectExtras_, which reads them.
     */
    public final static String TARGET_EXTRA = "target";
    public final static String POSITION_EXTRA = "position";
    /**
     * Per-activity notifier that onViewChanged listeners are registered on and setContentView
     * fires.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Making this notifier current means the listener registered in init_ goes to it; the
        // previous one is restored after the base onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Injection runs before super.onCreate so the fields are set for any base code that runs
        // there.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout triggers notifyViewChanged, which binds the views and calls
        // loadViews.
        setContentView(R.layout.activity_sticky_tab);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Each bean comes from its generated getInstance_ factory bound to this activity.
        eventTracker = ExtendedEventTracker_.getInstance_(this);
        cActivityManager = CActivityManager_.getInstance_(this);
        mBasePresenter = BasePresenter_.getInstance_(this);
        presenter = UserPresenter_.getInstance_(this);
        // Extras go in last, after the beans.
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each setContentView overload notifies listeners after the base call, so view lookups see
        // the new content.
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

    public static UserActivity_.IntentBuilder_ intent(Context context) {
        return new UserActivity_.IntentBuilder_(context);
    }

    public static UserActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new UserActivity_.IntentBuilder_(fragment);
    }

    public static UserActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new UserActivity_.IntentBuilder_(fragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Before ECLAIR the platform does not route the back key to onBackPressed, so a first
        // press (repeat count 0) calls it here; the base handler still runs afterwards.
        if (((SdkVersionHelper.getSdkInt()< Build.VERSION_CODES.ECLAIR)&&(keyCode == KeyEvent.KEYCODE_BACK))&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // findViewById gives null for any id missing from the layout; loadViews is called only
        // after every field is assigned.
        mUploadBar = ((UploadBar) hasViews.findViewById(R.id.upload_bar));
        mHeaderContainer = hasViews.findViewById(R.id.header_container);
        mWrapperActionbar = hasViews.findViewById(R.id.actionbar_background);
        mHeader = ((FrameLayout) hasViews.findViewById(R.id.header));
        mTabs = ((PagerSlidingTabStrip) hasViews.findViewById(R.id.tabs));
        mToolbar = ((Toolbar) hasViews.findViewById(R.id.toolbar));
        mViewPager = ((ExtendViewPager) hasViews.findViewById(R.id.pager));
        blurredImage = ((ImageView) hasViews.findViewById(R.id.blurred_image));
        mActionBarTitle = ((TextView) hasViews.findViewById(R.id.actionbar_title));
        mClassFooterView = ((ClassFooter) hasViews.findViewById(R.id.class_footer_view));
        mTitleContainer = hasViews.findViewById(R.id.title_container);
        mUserFooterView = ((UserFooter) hasViews.findViewById(R.id.user_footer_view));
        blurredCoverImage = hasViews.findViewById(R.id.blurred_cover_image);
        mWrapperIcon = ((ImageView) hasViews.findViewById(R.id.wrapper_icon));
        wrapperTrickView = hasViews.findViewById(R.id.wrapper_trick_view);
        loadViews();
    }

    private void injectExtras_() {
        // getExtras returns null when the intent has no extras; then, and for absent keys, target
        // and position keep their current values.
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey(TARGET_EXTRA)) {
                target = ((Target) extras_.getSerializable(TARGET_EXTRA));
            }
            if (extras_.containsKey(POSITION_EXTRA)) {
                position = (extras_.getInt(POSITION_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Reads the extras again so target and position follow the new intent.
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * Fluent builder; which constructor was used decides who starts the activity in
     * startForResult.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<UserActivity_.IntentBuilder_>
    {

        /**
         * Set by the fragment constructors, one per builder; both stay null for the context
         * constructor.
         */
        private android.support.v4.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, UserActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity supplies the context, so the fragment must be attached when
            // the builder is made.
            super(fragment.getActivity(), UserActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), UserActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // Tries the support fragment first, then the platform fragment, then the context;
            // lastOptions is passed only from JELLY_BEAN on, where the Bundle-options overloads
            // exist.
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
                        // A context that is not an Activity cannot receive a result, so
                        // requestCode is dropped and a plain start is used.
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
         * Stores the Target as an extra that injectExtras_ reads back with getSerializable.
         */
        public UserActivity_.IntentBuilder_ target(Target target) {
            return super.extra(TARGET_EXTRA, target);
        }

        /**
         * Stored as an int, read back with getInt in injectExtras_.
         */
        public UserActivity_.IntentBuilder_ position(int position) {
            return super.extra(POSITION_EXTRA, position);
        }

    }

}
