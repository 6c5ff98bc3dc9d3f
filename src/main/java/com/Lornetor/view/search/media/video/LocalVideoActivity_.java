/*
 * Concrete LocalVideoActivity that injects its managers, presenter and video extra, sets the
 * activity_photo layout, then binds the toolbar and runs loadViews. onCreate makes this activity's
 * notifier current around init_ and super.onCreate so that listeners registered there attach to
 * it. It then restores the previous notifier and only afterwards calls setContentView. Every
 * setContentView overload fires the notifier, which calls onViewChanged. IntentBuilder_ creates
 * launch intents from a Context or from either kind of fragment, stores the Video under the
 * "video" key, and startForResult launches through whichever fragment or context it was built
 * from.
 */
package com.Lornetor.view.search.media.video;

import android.app.Activity;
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
import com.Lornetor.model.Video;
import com.Lornetor.view.defaults.BasePresenter_;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LocalVideoActivity_
    extends LocalVideoActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Must match the key that IntentBuilder_.video writes and injectExtras_ reads.
     */
    public static final String VIDEO_EXTRA = "video";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the managers, presenter and video field are set before
        // any base-class code runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the notifier is restored; the binding still works because setContentView
        // fires onViewChangedNotifier_ directly.
        setContentView(R.layout.activity_photo);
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
        // Each overload fires the notifier again, so a later setContentView rebinds mToolbar and
        // reruns loadViews, which calls execute again.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams lp) {
        super.setContentView(view, lp);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static LocalVideoActivity_.IntentBuilder_ intent(Context context) {
        return new LocalVideoActivity_.IntentBuilder_(context);
    }

    public static LocalVideoActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new LocalVideoActivity_.IntentBuilder_(fragment);
    }

    public static LocalVideoActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new LocalVideoActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below ECLAIR, back is routed to onBackPressed here; later levels leave it to the
        // framework.
        if (SdkVersionHelper.getSdkInt() < Build.VERSION_CODES.ECLAIR) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                onBackPressed();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Only the toolbar is bound before loadViews runs.
        mToolbar = ((Toolbar) hasViews.findViewById(R.id.toolbar));
        loadViews();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // With no extras or no "video" key, video keeps its current value, which is null on first
        // creation.
        if (extras_!= null) {
            if (extras_.containsKey(VIDEO_EXTRA)) {
                video = ((Video) extras_.getSerializable(VIDEO_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent intent) {
        super.setIntent(intent);
        // Re-reads the extras so a new intent replaces video; views and fragment are not rebuilt
        // here.
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<LocalVideoActivity_.IntentBuilder_>
    {

        /**
         * At most one of these is set, chosen by the constructor; startForResult uses it to decide
         * who starts the activity.
         */
        private android.support.v4.app.Fragment fragmentSupport_;
        private android.app.Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, LocalVideoActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // The context comes from fragment.getActivity(), so the fragment must already be
            // attached.
            super(fragment.getActivity(), LocalVideoActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), LocalVideoActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // Precedence is support fragment, then platform fragment, then context; with a
            // fragment, results go back to that fragment.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ == null) {
                    // A plain Context cannot receive results, so it falls back to startActivity
                    // and requestCode is dropped.
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        // lastOptions is passed only on JELLY_BEAN and later, where the overloads
                        // that take an options bundle exist.
                        if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.JELLY_BEAN) {
                            activity.startActivityForResult(intent, requestCode, lastOptions);
                        } else {
                            activity.startActivityForResult(intent, requestCode);
                        }
                    } else {
                        if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.JELLY_BEAN) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                } else {
                    if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                }
            }
        }

        /**
         * Stored as a Serializable extra and read back with getSerializable in injectExtras_.
         */
        public LocalVideoActivity_.IntentBuilder_ video(Video video) {
            return super.extra(VIDEO_EXTRA, video);
        }

    }

}
