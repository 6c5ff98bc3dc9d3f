/*
 * This class adds to UserGalleryActivity the wiring its annotations ask for. Before super.onCreate
 * it registers itself for view-change notices, fills the presenter and activity-manager beans and
 * copies folder and user out of the intent extras, then it sets the default layout. Each
 * setContentView variant fires the notifier, whose onViewChanged finds the toolbar and calls
 * loadViews, so BaseActivity's setup runs after a layout is set. The nested builder stores extras
 * under the same keys that injectExtras_ reads.
 */
package com.Lornetor.view.gallery.user;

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
import com.Lornetor.model.User;
import com.Lornetor.model.Folder;
import com.Lornetor.view.defaults.BasePresenter_;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Adds extra injection, view lookup and intent building to UserGalleryActivity. Start it through
 * intent(...) so the extras are stored under the keys below.
 */
public final class UserGalleryActivity_ extends UserGalleryActivity implements HasViews, OnViewChangedListener {

    public static final String FOLDER_EXTRA = "folder";
    public static final String USER_EXTRA = "user";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This activity's notifier is swapped in while init_ and super.onCreate run, so
        // registrations made then land on it. The previous notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This is set after the notifier is restored, and it triggers onViewChanged through the
        // override below.
        setContentView(R.layout.activity_default);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mBasePresenter = BasePresenter_.getInstance_(this);
        cActivityManager = CActivityManager_.getInstance_(this);
        // The extras are read before super.onCreate, so folder and user are already set when
        // UserGalleryActivity's onCreate runs.
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every content change reruns onViewChanged, and with it loadViews.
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

    public static UserGalleryActivity_.IntentBuilder_ intent(Context context) {
        return new UserGalleryActivity_.IntentBuilder_(context);
    }

    public static UserGalleryActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new UserGalleryActivity_.IntentBuilder_(fragment);
    }

    public static UserGalleryActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new UserGalleryActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // This matters only below API 5, where back was not routed to onBackPressed. Newer devices
        // go straight to super.
        if (SdkVersionHelper.getSdkInt() < Build.VERSION_CODES.ECLAIR && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The toolbar is null if activity_default has no toolbar view; loadViews then leaves the
        // action bar alone.
        mToolbar = ((Toolbar) hasViews.findViewById(R.id.toolbar));
        loadViews();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<UserGalleryActivity_.IntentBuilder_> {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, UserGalleryActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), UserGalleryActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), UserGalleryActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // The starter is chosen in this order: support fragment, then framework fragment, then
            // an Activity context, so the result goes back to whoever built the intent. The launch
            // options are passed only from Jelly Bean on.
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
                        // A context that is not an Activity cannot receive a result. For example,
                        // a builder made from the application context ignores requestCode and just
                        // starts the activity.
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
         * Folder goes in as a Serializable extra, and injectExtras_ casts it back from
         * getSerializable under the same key.
         */
        public UserGalleryActivity_.IntentBuilder_ folder(Folder folder) {
            return super.extra(FOLDER_EXTRA, folder);
        }

        public UserGalleryActivity_.IntentBuilder_ user(User user) {
            return super.extra(USER_EXTRA, user);
        }

    }

    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            // A missing key leaves the field as it was, so a later intent without it keeps the
            // earlier folder or user.
            if (extras_.containsKey(FOLDER_EXTRA)) {
                folder = ((Folder) extras_.getSerializable(FOLDER_EXTRA));
            }
            if (extras_.containsKey(USER_EXTRA)) {
                user = ((User) extras_.getSerializable(USER_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reads the extras so a replaced intent updates folder and user.
        super.setIntent(newIntent);
        // Without this call, a new intent would leave folder and user as read from the first one.
        injectExtras_();
    }

}
