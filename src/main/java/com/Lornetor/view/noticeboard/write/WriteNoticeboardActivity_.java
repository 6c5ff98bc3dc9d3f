/*
 * Prepares WriteNoticeboardActivity: onCreate makes a private notifier current while init_
 * registers this activity, fills the presenter and activity manager and reads any noticeboard
 * extra, and the old notifier is put back after super.onCreate. setContentView then fires
 * onViewChanged, which binds the toolbar and calls loadViews; from there the parent shows the
 * class picker first unless a fragment is already in place. IntentBuilder_ writes the Noticeboard
 * extra under the key injectExtras_ reads and chooses how the activity is launched.
 */
package com.Lornetor.view.noticeboard.write;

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
import com.Lornetor.model.Noticeboard;
import com.Lornetor.view.defaults.BasePresenter_;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Injects extras and the toolbar into WriteNoticeboardActivity and builds its launch intents.
 */
public final class WriteNoticeboardActivity_ extends WriteNoticeboardActivity implements HasViews, OnViewChangedListener {

    public static final String NOTICEBOARD_EXTRA = "noticeboard";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Making this notifier current before init_ is what routes the
        // registerOnViewChangedListener call to it.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after the old notifier is restored; each setContentView override notifies
        // listeners once the layout is set, so the toolbar exists when loadViews runs.
        setContentView(R.layout.activity_default);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mBasePresenter = BasePresenter_.getInstance_(this);
        cActivityManager = CActivityManager_.getInstance_(this);
        injectExtras_();
    }

    @Override
    public void setContentView(final int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(final View view, final ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(final View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static IntentBuilder_ intent(final Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(final android.app.Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(final android.support.v4.app.Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Only on systems older than API level 5, where back presses do not reach onBackPressed,
        // is it called by hand, and only for the first, non-repeated key-down.
        if ((SdkVersionHelper.getSdkInt() < Build.VERSION_CODES.ECLAIR) && (keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(final HasViews hasViews) {
        mToolbar = ((Toolbar) hasViews.findViewById(R.id.toolbar));
        loadViews();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // Missing extras leave noticeboard unchanged; on this screen onSelect replaces it anyway
        // once a class is picked.
        if (extras_!= null) {
            if (extras_.containsKey(NOTICEBOARD_EXTRA)) {
                noticeboard = ((Noticeboard) extras_.getSerializable(NOTICEBOARD_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(final Intent newIntent) {
        // Keeps noticeboard in step with a new intent; a class picked later still overwrites it.
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<IntentBuilder_> {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(final Context context) {
            super(context, WriteNoticeboardActivity_.class);
        }

        public IntentBuilder_(final Fragment fragment) {
            super(fragment.getActivity(), WriteNoticeboardActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(final android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), WriteNoticeboardActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(final int requestCode) {
            // A support fragment wins over a platform fragment, and a fragment over the context; a
            // context that is not an Activity gets startActivity, which ignores requestCode.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
                    // lastOptions travels only on Jelly Bean and later, the first level with the
                    // options overload.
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
                            // Same version split for the plain start: the options bundle is passed
                            // only from Jelly Bean on.
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
        }

        public IntentBuilder_ noticeboard(Noticeboard noticeboard) {
            // Puts the Noticeboard under the key injectExtras_ reads; the caller chains further
            // calls on the returned builder.
            return super.extra("noticeboard", noticeboard);
        }

    }

}
