/*
 * Activity subclass that does the wiring for the ting activity. onCreate() injects the presenter,
 * the activity manager and the target extra before the parent's onCreate, then sets the layout.
 * Every setContentView() overload notifies the listener registered in init_(), and onViewChanged()
 * looks up the views and calls loadViews(), so the parent's view code runs only after a layout is
 * set. The nested IntentBuilder_ builds the Intent that starts this activity with the target
 * extra, from a context, a platform fragment or a support fragment, and starts it for a result
 * through whichever of these it was given.
 */
package com.Lornetor.view.ting.tingclazz;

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
import android.widget.ImageView;

import com.Lornetor.R;
import com.Lornetor.manager.CActivityManager_;
import com.Lornetor.model.Target;
import com.Lornetor.view.defaults.BasePresenter_;
import com.Lornetor.view.ting.tingclazz.header.TingProfileHeader;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TingActivity_ extends TingActivity
        implements HasViews, OnViewChangedListener {

    public static final String TARGET_EXTRA = "target";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This notifier is made current while init_() runs so that its listener registration lands
        // on this activity's own notifier; the previous notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires onViewChanged(), which binds the views and runs loadViews();
        // the view fields are null before this point.
        setContentView(R.layout.activity_class_ting);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mBasePresenter = BasePresenter_.getInstance_(this);
        cActivityManager = CActivityManager_.getInstance_(this);
        // The target extra is read here, before the layout is set, so it is available by the time
        // loadViews() runs.
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies after the content is set, so the view lookups see whatever layout
        // is now in place.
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
        // Below Eclair the platform does not call onBackPressed() for the back key, so the first
        // press calls it here; the key event is still passed on to the parent.
        if (SdkVersionHelper.getSdkInt() < Build.VERSION_CODES.ECLAIR && keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Binds each view by its id; an id absent from the layout leaves that field null.
        mToolbar = (Toolbar) hasViews.findViewById(R.id.toolbar);
        blurredImage = (ImageView) hasViews.findViewById(R.id.blurred_image);
        wrapperActionbar = hasViews.findViewById(R.id.wrapper_actionbar);
        headerView = (TingProfileHeader) hasViews.findViewById(R.id.header_view);
        actionbarBackground = hasViews.findViewById(R.id.actionbar_background);
        loadViews();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // With no extras or no target key, target keeps its current value, which may be null.
        if (extras_ != null) {
            if (extras_.containsKey(TARGET_EXTRA)) {
                target = ((Target) extras_.getSerializable(TARGET_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Rereads the target whenever a new intent replaces the current one.
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<TingActivity_.IntentBuilder_> {

        private android.support.v4.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, TingActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), TingActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), TingActivity_.class);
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

        /**
         * Stores the target under the same key injectExtras_() reads it from.
         */
        public TingActivity_.IntentBuilder_ target(Target target) {
            return super.extra(TARGET_EXTRA, target);
        }

    }

}
