/*
 * Extends the readers activity so that, before the base `onCreate`, it injects the presenter and
 * activity-manager singletons and the `noticeboard` extra. Every `setContentView` fires this
 * instance's notifier, so `onViewChanged` binds the toolbar and calls `loadViews`.
 * `IntentBuilder_` builds the launch intent from a context, a framework fragment or a support
 * fragment. It starts the activity through whichever of these it was built from.
 */
package com.Lornetor.view.noticeboard.readers;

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

public final class ReadersActivity_ extends ReadersActivity implements HasViews, OnViewChangedListener {
    /**
     * The same key is used by `IntentBuilder_.noticeboard`, by `injectExtras_` and by
     * `ReadersFragment.setResultPut` for the result intent.
     */
    public static final String NOTICEBOARD_EXTRA = "noticeboard";

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The listener registration in `init_` lands on this instance's notifier only while it is
        // swapped in. `init_` runs before `super.onCreate` so the extras and singletons already
        // exist there, and the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the notifier is restored; `setContentView` fires the instance field directly,
        // so `onViewChanged` and `loadViews` still run.
        setContentView(R.layout.activity_default);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Both are inherited fields, filled with per-context singletons before the base `onCreate`
        // runs.
        mBasePresenter = BasePresenter_.getInstance_(this);
        cActivityManager = CActivityManager_.getInstance_(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each `setContentView` overload notifies, so `onViewChanged` and `loadViews` run again
        // every time the content is replaced.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        super.setContentView(view, layoutParams);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Starts an intent builder from any context; `startForResult` on it falls back to a plain
     * start when the context is not an `Activity`.
     */
    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    /**
     * Builds from a framework fragment, so a result is delivered to that fragment.
     */
    public static IntentBuilder_ intent(Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    /**
     * Builds from a support fragment, which takes priority over the others in `startForResult`.
     */
    public static IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back handling is added only below Eclair, and only for a first press without repeats.
        // The event is passed to `super` in every case.
        if ((SdkVersionHelper.getSdkInt() < Build.VERSION_CODES.ECLAIR)) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                onBackPressed();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Becomes null if the layout has no toolbar id; `loadViews` is called after it is
        // assigned.
        mToolbar = (Toolbar) hasViews.findViewById(R.id.toolbar);
        loadViews();
    }

    private void injectExtras_() {
        // With no extras, or no `noticeboard` key, the field keeps its previous value, which is
        // null on a first launch.
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey(NOTICEBOARD_EXTRA)) {
                noticeboard = (com.Lornetor.model.Noticeboard) extras_.getSerializable(NOTICEBOARD_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-runs the injection, so `noticeboard` follows a newly delivered intent.
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {
        /**
         * At most one of these two fields is set, depending on the constructor used, and that
         * choice decides who receives the result.
         */
        private android.support.v4.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, ReadersActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ReadersActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), ReadersActivity_.class);
            fragmentSupport_ = fragment;
        }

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
                        Activity activity = (Activity) context;
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                            activity.startActivityForResult(intent, requestCode, lastOptions);
                        }else {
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

        public IntentBuilder_ noticeboard(Noticeboard noticeboard) {
            // Stored under `NOTICEBOARD_EXTRA`, which `injectExtras_` reads back with
            // `getSerializable`.
            return super.extra(NOTICEBOARD_EXTRA, noticeboard);
        }
    }
}
