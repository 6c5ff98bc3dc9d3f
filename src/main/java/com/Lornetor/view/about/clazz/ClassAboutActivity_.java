/*
 * Subclass of ClassAboutActivity that does the wiring the base class declares: it injects the
 * manager and presenter singletons and the clazz extra, finds the annotated views, and then calls
 * loadViews. In onCreate the injection runs before super.onCreate and setContentView runs after,
 * so clazz is already read from the intent when onViewChanged fires. Any later setContentView call
 * finds the views again and reruns loadViews. The static intent methods return a builder that
 * stores a Clazz extra and starts the activity from a context, a framework fragment or a support
 * fragment.
 */
package com.Lornetor.view.about.clazz;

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
import com.Lornetor.model.Clazz;
import com.Lornetor.view.defaults.BasePresenter_;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClassAboutActivity_ extends ClassAboutActivity
    implements HasViews, OnViewChangedListener
{

    public final static String CLAZZ_EXTRA = "clazz";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This activity's notifier is made current so the registration in init_ lands on it, and
        // the previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This is called last, after injection, so the view callback sees the injected clazz and
        // managers.
        setContentView(R.layout.activity_class_about);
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
        // Every setContentView variant notifies, which finds the views again and calls loadViews
        // again.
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

    public static ClassAboutActivity_.IntentBuilder_ intent(Context context) {
        return new ClassAboutActivity_.IntentBuilder_(context);
    }

    public static ClassAboutActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new ClassAboutActivity_.IntentBuilder_(supportFragment);
    }

    public static ClassAboutActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new ClassAboutActivity_.IntentBuilder_(fragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below Eclair, the first press of the back key goes to onBackPressed; the event still
        // reaches the superclass.
        if ((SdkVersionHelper.getSdkInt()< Build.VERSION_CODES.ECLAIR)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Views are looked up by id on each notification, and loadViews runs only after all seven
        // fields are assigned.
        mToolbar = ((Toolbar) hasViews.findViewById(R.id.toolbar));
        blurredImage = ((ImageView) hasViews.findViewById(R.id.blurred_image));
        actionbarBackground = hasViews.findViewById(R.id.actionbar_background);
        blurredCoverImage = hasViews.findViewById(R.id.blurred_cover_image);
        wrapperActionbar = hasViews.findViewById(R.id.wrapper_actionbar);
        header = ((FrameLayout) hasViews.findViewById(R.id.header));
        actionbarTitle = ((TextView) hasViews.findViewById(R.id.actionbar_title));
        loadViews();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            // If the intent has no extras or no clazz key, the field keeps its current value,
            // which is null on first creation.
            if (extras_.containsKey(CLAZZ_EXTRA)) {
                clazz = ((Clazz) extras_.getSerializable(CLAZZ_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // The extra is read again so clazz follows the new intent; the views are not rebuilt here.
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ClassAboutActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ClassAboutActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ClassAboutActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), ClassAboutActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // Starters are tried in order: support fragment, framework fragment, an Activity
            // context, then a plain context, which cannot return a result, so requestCode goes
            // unused there.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    // From Jelly Bean on, the options bundle in lastOptions is passed along.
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

        public ClassAboutActivity_.IntentBuilder_ clazz(Clazz clazz) {
            // The value is stored under CLAZZ_EXTRA and read back with getSerializable in
            // injectExtras_.
            return super.extra(CLAZZ_EXTRA, clazz);
        }

    }

}
