/*
 * Subclass of ClassActivity that fills in its collaborators, intent extras and view fields before
 * and after the parent's own logic runs. onCreate makes this instance's OnViewChangedNotifier
 * current while init_ registers the activity as listener, injects the presenters, tracker and
 * manager, and reads extras; then the parent onCreate runs, the previous notifier is restored and
 * the sticky-tab layout is set. Each setContentView override fires onViewChanged, which looks up
 * the views into parent fields and calls loadViews. IntentBuilder_ writes the same extra keys that
 * injectExtras_ reads, and onActivityResult passes only Constants.REQUEST_CODE results to
 * onResult.
 */
package com.Lornetor.view.profile.clazz;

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
import com.Lornetor.consts.Constants;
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

public final class ClassActivity_
    extends ClassActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Extra keys. injectExtras_ and IntentBuilder_ use the same string literals directly, so
     * changing a value here alone does not change what is read or written.
     */
    public final static String POSITION_EXTRA = "position";
    public final static String TARGET_EXTRA = "target";
    public final static String IS_SHOW_SCHOOL_GRADE_EXTRA = "school_grade_type";
    /**
     * Notifier that holds this activity as the listener registered in init_; setContentView fires
     * it so the view fields get bound.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier the static current one so the registration inside init_
        // lands on it; the returned notifier is kept for restoring.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so the injected singletons and extras are already set if the
        // parent's onCreate uses them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restoring the previous notifier keeps registrations made by other objects later from
        // attaching to this activity.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout goes through the overridden setContentView, so view binding and
        // loadViews happen here, after the parent's onCreate has finished.
        setContentView(R.layout.activity_sticky_tab);
    }

    private void init_(Bundle savedInstanceState) {
        // Registers on whichever notifier is current, which onCreate has just set to
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        eventTracker = ExtendedEventTracker_.getInstance_(this);
        mBasePresenter = BasePresenter_.getInstance_(this);
        cActivityManager = CActivityManager_.getInstance_(this);
        presenter = ClassPresenter_.getInstance_(this);
        // Extras are read last, after the singletons are in place.
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after the content is set lets findViewById find the new children; each
        // setContentView variant re-runs the binding and loadViews.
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

    public static ClassActivity_.IntentBuilder_ intent(Context context) {
        return new ClassActivity_.IntentBuilder_(context);
    }

    public static ClassActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new ClassActivity_.IntentBuilder_(fragment);
    }

    public static ClassActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new ClassActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Before Eclair the platform does not route the back key to onBackPressed, so it is called
        // here; a repeat count of 0 ignores auto-repeat while the key is held. On newer SDKs the
        // check is false, and the event always reaches super.
        if ((SdkVersionHelper.getSdkInt()< Build.VERSION_CODES.ECLAIR)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Views missing from the layout come back null, and a view of a different type throws
        // ClassCastException at the cast.
        mHeader = ((FrameLayout) hasViews.findViewById(R.id.header));
        mUploadBar = ((UploadBar) hasViews.findViewById(R.id.upload_bar));
        mActionBarTitle = ((TextView) hasViews.findViewById(R.id.actionbar_title));
        mTabs = ((PagerSlidingTabStrip) hasViews.findViewById(R.id.tabs));
        mToolbar = ((Toolbar) hasViews.findViewById(R.id.toolbar));
        mUserFooterView = ((UserFooter) hasViews.findViewById(R.id.user_footer_view));
        mClassFooterView = ((ClassFooter) hasViews.findViewById(R.id.class_footer_view));
        blurredCoverImage = hasViews.findViewById(R.id.blurred_cover_image);
        mTitleContainer = hasViews.findViewById(R.id.title_container);
        blurredImage = ((ImageView) hasViews.findViewById(R.id.blurred_image));
        mWrapperIcon = ((ImageView) hasViews.findViewById(R.id.wrapper_icon));
        mViewPager = ((ExtendViewPager) hasViews.findViewById(R.id.pager));
        mWrapperActionbar = hasViews.findViewById(R.id.actionbar_background);
        wrapperTrickView = hasViews.findViewById(R.id.wrapper_trick_view);
        mHeaderContainer = hasViews.findViewById(R.id.header_container);
        // loadViews runs only after every view field has been assigned.
        loadViews();
    }

    private void injectExtras_() {
        // getExtras is null when the intent carries no extras, and then the fields keep their
        // current values.
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            // The containsKey checks leave fields untouched for absent keys instead of overwriting
            // them with defaults such as 0 or false.
            if (extras_.containsKey("position")) {
                position = extras_.getInt("position");
            }
            if (extras_.containsKey("target")) {
                // A Serializable of another type under this key throws ClassCastException here.
                target = ((Target) extras_.getSerializable("target"));
            }
            if (extras_.containsKey("school_grade_type")) {
                isShowSchoolGrade = extras_.getBoolean("school_grade_type");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reading the extras keeps position, target and isShowSchoolGrade in step with whatever
        // intent is set later.
        injectExtras_();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only Constants.REQUEST_CODE reaches onResult; results for other codes stop at super.
        switch (requestCode) {
            case  Constants.REQUEST_CODE :
                onResult(resultCode, data);
                break;
        }
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ClassActivity_.IntentBuilder_>
    {

        /**
         * Only the constructor used decides which of these is set, and that decides who receives
         * the result in startForResult.
         */
        private Fragment fragment;
        private android.support.v4.app.Fragment fragmentSupport;

        public IntentBuilder_(Context context) {
            super(context, ClassActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity is the context, so the fragment must be attached when the
            // builder is made.
            super(fragment.getActivity(), ClassActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), ClassActivity_.class);
            fragmentSupport = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // Order of choice: support fragment, then framework fragment, then an Activity
            // context; any other context starts the activity with no result delivery.
            if (fragmentSupport!= null) {
                fragmentSupport.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    // The overload that takes an options bundle exists only from Jelly Bean on; on
                    // older versions lastOptions is dropped.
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
                        // A non-Activity context cannot receive results, so requestCode is not
                        // used on this path.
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
         * Each setter stores its extra under the key injectExtras_ reads and returns the builder
         * for chaining.
         */
        public ClassActivity_.IntentBuilder_ position(int position) {
            return super.extra("position", position);
        }

        public ClassActivity_.IntentBuilder_ target(Target target) {
            return super.extra("target", target);
        }

        public ClassActivity_.IntentBuilder_ isShowSchoolGrade(boolean isShowSchoolGrade) {
            return super.extra("school_grade_type", isShowSchoolGrade);
        }

    }

}
