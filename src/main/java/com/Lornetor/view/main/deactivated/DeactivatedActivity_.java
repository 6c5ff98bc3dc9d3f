/*
 * Builds the deactivated home screen on top of DeactivatedActivity. onCreate injects the base
 * presenter, the activity manager and the deactivated presenter, and then sets the layout. Setting
 * the layout makes the notifier call onViewChanged, which looks up the toolbar, message text and
 * invitation view, hooks up the settings button and calls loadViews. The static intent methods
 * return an IntentBuilder_ that starts this screen from a context, a platform fragment or a
 * support fragment. Results for Constants.REQUEST_CODE go to onResult; other request codes reach
 * only the superclass.
 */
package com.Lornetor.view.main.deactivated;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.Lornetor.R;
import com.Lornetor.consts.Constants;
import com.Lornetor.manager.CActivityManager_;
import com.Lornetor.view.defaults.BasePresenter_;
import com.Lornetor.view.main.invitation.InvitationView;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Concrete deactivated home: injects the presenter and the views, wires the settings button and
 * routes request 10 to onResult.
 */
public final class DeactivatedActivity_ extends DeactivatedActivity implements HasViews, OnViewChangedListener {

    /**
     * This activity's own notifier. It is made current only during injection, so the listener
     * registration in init_ lands here rather than on whatever notifier another component had
     * installed.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swap in this activity's notifier so that init_ registers with it. The previous notifier
        // is put back after super.onCreate, so other components keep their own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Fields are injected before super.onCreate runs, so any setup in the base onCreate
        // already sees the presenters and the manager.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // setContentView comes last because its override fires notifyViewChanged, which binds the
        // views and calls loadViews. The presenter must already be injected when that happens.
        setContentView(R.layout.activity_deactivated);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mBasePresenter = BasePresenter_.getInstance_(this);
        cActivityManager = CActivityManager_.getInstance_(this);
        // getInstance_ builds a new presenter on every call, with this activity as its context, so
        // each activity instance gets its own presenter.
        presenter = DeactivatedPresenter_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Listeners are notified only after the content is set, so the lookups in onViewChanged
        // find the inflated children. The other two setContentView variants do the same.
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

    public static DeactivatedActivity_.IntentBuilder_ intent(Context context) {
        return new DeactivatedActivity_.IntentBuilder_(context);
    }

    public static DeactivatedActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new DeactivatedActivity_.IntentBuilder_(fragment);
    }

    public static DeactivatedActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new DeactivatedActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below Eclair, a back key press that is not a repeat is also sent to onBackPressed here.
        // On newer versions the condition is false and only the superclass handles the key.
        if (((SdkVersionHelper.getSdkInt() < Build.VERSION_CODES.ECLAIR) && (keyCode == KeyEvent.KEYCODE_BACK)) && (event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // These casts fail if the ids point to other view types. An id that is absent from the
        // layout leaves its field null.
        mToolbar = ((Toolbar) hasViews.findViewById(R.id.toolbar));
        messageText = ((TextView) hasViews.findViewById(R.id.message));
        invitationView = ((InvitationView) hasViews.findViewById(R.id.invitation_view));
        {
            // The settings button is optional. Without it no listener is set, and clickedSettings
            // cannot be reached from this screen.
            View view = hasViews.findViewById(R.id.settings);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        DeactivatedActivity_.this.clickedSettings();
                    }

                });
            }
        }
        // loadViews runs only after every field above is assigned, so it may use mToolbar,
        // messageText and invitationView.
        loadViews();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The superclass gets every result first, whatever the request code.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Only this request code is handled. Any other code falls through the switch and does
            // nothing more here.
            case Constants.REQUEST_CODE:
                DeactivatedActivity_.this.onResult(resultCode);
                break;
        }
    }

    /**
     * Keeps the fragment it was created from, if any, so that startForResult can deliver the
     * result to that fragment instead of to its activity.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<DeactivatedActivity_.IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, DeactivatedActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), DeactivatedActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), DeactivatedActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // Targets are tried in this order: support fragment, platform fragment, activity
            // context, plain context. A plain context cannot receive results, so there the request
            // code is dropped and startActivity is used. lastOptions are passed only on Jelly Bean
            // and above, where the overloads that take options exist.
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

    }

}
