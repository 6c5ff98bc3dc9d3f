/*
 * Subclass that wires ClassInvitationActivity at runtime. onCreate injects the activity manager,
 * the base presenter and the clazz extra before the parent's onCreate runs, then sets the default
 * layout. Every setContentView overload notifies the registered listener, which binds the toolbar
 * and calls loadViews, so views load only once a layout is in place. Callers start the screen
 * through IntentBuilder_, which carries the Clazz under CLAZZ_EXTRA and chooses the start call
 * that fits an activity, a fragment or a plain context.
 */
package com.Lornetor.view.clazz.invitation;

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
import com.Lornetor.model.Clazz;
import com.Lornetor.view.defaults.BasePresenter_;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClassInvitationActivity_ extends ClassInvitationActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * The same key is used by the intent builder when writing and by injectExtras_ when reading,
     * so both must agree.
     */
    public final static String CLAZZ_EXTRA = "clazz";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This activity's notifier is installed only around init_ and the parent's onCreate, so
        // the listener registered inside init_ attaches to it. The previous notifier is restored
        // right afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here fires onViewChanged, which calls loadViews. By then clazz has
        // already been injected.
        setContentView(R.layout.activity_default);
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

    public static IntentBuilder_ intent(android.app.Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below Eclair, a first back-key press is routed to onBackPressed. On every version the
        // event still goes on to the parent.
        if ((SdkVersionHelper.getSdkInt() < Build.VERSION_CODES.ECLAIR)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The toolbar is bound before loadViews so the base activity's setup can use it. It stays
        // null if the layout has no view with this id.
        mToolbar = ((Toolbar) hasViews.findViewById(R.id.toolbar));
        loadViews();
    }

    private void injectExtras_() {
        // If there are no extras, or the key is missing, clazz keeps its current value instead of
        // being cleared.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(CLAZZ_EXTRA)) {
                clazz = ((Clazz) extras_.getSerializable(CLAZZ_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // The extras are read again so that clazz follows the newest intent.
        injectExtras_();
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ClassInvitationActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), ClassInvitationActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), ClassInvitationActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Checks run in this order: support fragment, platform fragment, Activity context, any
         * other context. Only the first three can receive a result; a plain context just starts
         * the activity. Launch options are passed only on Jelly Bean and later.
         */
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

        public IntentBuilder_ clazz(Clazz clazz) {
            // Stores the Clazz in the intent extras under CLAZZ_EXTRA, where injectExtras_ reads
            // it back.
            return super.extra(CLAZZ_EXTRA, clazz);
        }

    }
}
