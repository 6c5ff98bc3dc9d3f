/*
 * Concrete subclass that fills the presenter, manager and Photo/Clazz fields before the superclass
 * onCreate runs, then sets the layout. Each setContentView variant fires the view-changed
 * notifier. Its callback binds the toolbar and calls loadViews, so the superclass setup runs once
 * views exist. IntentBuilder_ builds the launching intent, writing photo and clazz under the same
 * keys that injectExtras_ reads back.
 */
package com.Lornetor.view.about.change;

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
import com.Lornetor.model.Clazz;
import com.Lornetor.model.Photo;
import com.Lornetor.view.defaults.BasePresenter_;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChangeClassProfileActivity_ extends ChangeClassProfileActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * These keys are shared by the builder's photo and clazz setters and by injectExtras_; if only
     * one side is changed, the field stays unset.
     */
    public final static String PHOTO_EXTRA = "photo";
    public final static String CLAZZ_EXTRA = "clazz";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This activity's notifier is swapped in around init_ and super.onCreate, so the
        // registerOnViewChangedListener call in init_ attaches to it. The notifier that was active
        // before is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after super.onCreate triggers onViewChanged, so loadViews runs only
        // after the extras and the injected beans are already in place.
        setContentView(R.layout.activity_change_profile);
    }

    /**
     * Fills the fields that loadViews and getFragment read. mBasePresenter and cActivityManager
     * come from their getInstance_ factories; photo and clazz come from the intent.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mBasePresenter = BasePresenter_.getInstance_(this);
        cActivityManager = CActivityManager_.getInstance_(this);
        injectExtras_();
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

    public static ChangeClassProfileActivity_ .IntentBuilder_ intent(Context context) {
        return new ChangeClassProfileActivity_ .IntentBuilder_(context);
    }

    public static ChangeClassProfileActivity_ .IntentBuilder_ intent(android.app.Fragment fragment) {
        return new ChangeClassProfileActivity_ .IntentBuilder_(fragment);
    }

    public static ChangeClassProfileActivity_ .IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new ChangeClassProfileActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below ECLAIR, a first back press (repeat count 0) is routed to onBackPressed by hand. On
        // all versions the event is then passed to super.onKeyDown.
        if (SdkVersionHelper.getSdkInt()< Build.VERSION_CODES.ECLAIR) {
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

    /**
     * Runs after each setContentView call. It looks up the toolbar in the new content and calls
     * loadViews, which sets the status bar and calls execute.
     */
    public void onViewChanged(HasViews hasViews) {
        mToolbar = ((Toolbar) hasViews.findViewById(R.id.toolbar));
        loadViews();
    }

    /**
     * A key missing from the intent leaves its field as it was. For example, a setIntent carrying
     * only a clazz extra keeps the earlier photo.
     */
    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(CLAZZ_EXTRA)) {
                clazz = ((Clazz) extras_.getSerializable(CLAZZ_EXTRA));
            }
            if (extras_.containsKey(PHOTO_EXTRA)) {
                photo = ((Photo) extras_.getSerializable(PHOTO_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads the extras so that photo and clazz follow the replacement intent.
        injectExtras_();
    }

    /**
     * Collects extras into the intent held by ActivityIntentBuilder and launches this activity
     * from a Context, a framework Fragment or a support Fragment.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<ChangeClassProfileActivity_ .IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ChangeClassProfileActivity_ .class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // The context comes from the fragment's getActivity, so the fragment must be attached
            // when the builder is created.
            super(fragment.getActivity(), ChangeClassProfileActivity_ .class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), ChangeClassProfileActivity_ .class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // The launcher is chosen in this order: support fragment, framework fragment, Activity
            // context, plain Context. Only the plain Context path cannot deliver a result.
            // lastOptions is passed only on JELLY_BEAN or later, where the overloads that take
            // options exist.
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

        public ChangeClassProfileActivity_ .IntentBuilder_ clazz(Clazz clazz) {
            // The value is stored through extra(), and injectExtras_ reads it back with
            // getSerializable and casts it to Clazz.
            return super.extra(CLAZZ_EXTRA, clazz);
        }

        public ChangeClassProfileActivity_ .IntentBuilder_ photo(Photo photo) {
            return super.extra(PHOTO_EXTRA, photo);
        }
    }
}
