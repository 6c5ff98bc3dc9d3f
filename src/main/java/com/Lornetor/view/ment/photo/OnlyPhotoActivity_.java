/*
 * Subclass of OnlyPhotoActivity that performs the AndroidAnnotations injection and view binding,
 * and offers IntentBuilder_ for starting the activity with id and position extras. In onCreate the
 * beans and intent extras are injected before the superclass onCreate runs. setContentView then
 * fires the notifier, so onViewChanged can look up the toolbar, the loading page and the pager and
 * call loadViews. setIntent reads the extras again, so a new intent replaces id and position when
 * it carries them.
 */
package com.Lornetor.view.ment.photo;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.Lornetor.R;
import com.Lornetor.manager.CActivityManager_;
import com.Lornetor.view.defaults.BasePresenter_;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OnlyPhotoActivity_
    extends OnlyPhotoActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * These extra keys are read by injectExtras_. The builder's id and position methods write the
     * same literal keys, so both sides must stay in step.
     */
    public static final String POSITION_EXTRA = "position";
    public static final String ID_EXTRA = "id";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public void onCreate(Bundle savedInstanceState) {
        // This activity's notifier is installed while init_ and super.onCreate run, so the
        // listener registration in init_ goes to it. The previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This runs after the previous notifier is restored, but the override below fires this
        // activity's own notifier, so the views are bound here.
        setContentView(R.layout.activity_single_photo_test);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        cActivityManager = CActivityManager_.getInstance_(this);
        mBasePresenter = BasePresenter_.getInstance_(this);
        // getInstance_ constructs a new presenter on each call, so every activity instance gets
        // its own presenter. The beans and the extras are set before super.onCreate runs.
        presenter = OnlyPhotoPresenter_.getInstance_(this);
        injectExtras_();
    }

    /**
     * Each setContentView overload notifies after the content is set, so onViewChanged looks up
     * views from the new content.
     */
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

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

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only below Eclair is the first, non-repeated back key press routed to onBackPressed; the
        // default key handling still runs afterwards.
        if ((SdkVersionHelper.getSdkInt()< VERSION_CODES.ECLAIR)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    public void onViewChanged(HasViews hasViews) {
        mToolbar = ((Toolbar) hasViews.findViewById(R.id.toolbar));
        loading = ((LinearLayout) hasViews.findViewById(R.id.loading_page));
        mViewPager = ((ViewPager) hasViews.findViewById(R.id.pager));
        // loadViews runs once the toolbar, loading page and pager fields are assigned.
        loadViews();
    }

    private void injectExtras_() {
        // A key missing from the extras leaves that field at its previous value, and an intent
        // with no extras bundle changes nothing.
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey(ID_EXTRA)) {
                id = extras_.getString(ID_EXTRA);
            }
            if (extras_.containsKey(POSITION_EXTRA)) {
                position = extras_.getInt(POSITION_EXTRA);
            }
        }
    }

    /**
     * Extras are injected again so id and position follow the newest intent; keys absent from it
     * keep their old values.
     */
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<com.Lornetor.view.ment.photo.OnlyPhotoActivity_.IntentBuilder_>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment fragmentSupport;

        public IntentBuilder_(Context context) {
            super(context, com.Lornetor.view.ment.photo.OnlyPhotoActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity serves as the context, and the fragment is kept so
            // startForResult can launch through it and the result is delivered to it.
            super(fragment.getActivity(), com.Lornetor.view.ment.photo.OnlyPhotoActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragmentSupport) {
            super(fragmentSupport.getActivity(), com.Lornetor.view.ment.photo.OnlyPhotoActivity_.class);
            this.fragmentSupport = fragmentSupport;
        }

        /**
         * The launcher is chosen in this order: support fragment, platform fragment, then the
         * context if it is an Activity. A context that is not an Activity cannot receive results,
         * so the activity is simply started and the request code is dropped. On Jelly Bean and
         * later, lastOptions is passed along.
         */
        public void startForResult(int requestCode) {
            if (fragmentSupport!= null) {
                fragmentSupport.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    if (VERSION.SDK_INT >= VERSION_CODES.JELLY_BEAN) {
                        fragment.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        if (VERSION.SDK_INT >= VERSION_CODES.JELLY_BEAN) {
                            activity.startActivityForResult(intent, requestCode, lastOptions);
                        } else {
                            activity.startActivityForResult(intent, requestCode);
                        }
                    } else {
                        if (VERSION.SDK_INT >= VERSION_CODES.JELLY_BEAN) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
        }

        public com.Lornetor.view.ment.photo.OnlyPhotoActivity_.IntentBuilder_ id(String id) {
            return super.extra("id", id);
        }

        public com.Lornetor.view.ment.photo.OnlyPhotoActivity_.IntentBuilder_ position(int position) {
            return super.extra("position", position);
        }

    }

}
