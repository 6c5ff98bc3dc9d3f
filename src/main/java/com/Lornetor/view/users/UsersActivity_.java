/*
 * Subclass of UsersActivity that fills in the list type, target type and id from intent extras,
 * creates the presenters and activity manager, and binds the toolbar and list view. onCreate
 * registers the activity on its own notifier through init_, runs the parent onCreate and then sets
 * activity_users, whose notifier call reaches onViewChanged and from there loadViews.
 * IntentBuilder_ writes the same three extras under the keys declared here, and setIntent reads
 * them again when the intent is replaced.
 */
package com.Lornetor.view.users;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.Lornetor.R;
import com.Lornetor.manager.CActivityManager_;
import com.Lornetor.request_client.consts.ClientOp;
import com.Lornetor.view.defaults.BasePresenter_;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Injects the presenter, the extras and the views of UsersActivity, then calls loadViews.
 */
public final class UsersActivity_ extends UsersActivity implements HasViews, OnViewChangedListener {

    /**
     * Extra keys shared by IntentBuilder_ and injectExtras_. Example:
     * intent(ctx).type(Op.SHARE).id("42") stores SHARE under type and "42" under id; targetType
     * has no entry, so that field stays null.
     */
    public static final String TYPE_EXTRA = "type";
    public static final String TARGET_TYPE_EXTRA = "targetType";
    public static final String ID_EXTRA = "id";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The old notifier is returned here and restored after super.onCreate, so only the
        // registration made in init_ goes to this activity.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Extras are read before the layout is set, so they are in place when loadViews runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires onViewChanged, so listView exists before loadViews adds its
        // footer and adapter.
        setContentView(R.layout.activity_users);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mBasePresenter = BasePresenter_.getInstance_(this);
        cActivityManager = CActivityManager_.getInstance_(this);
        // presenter is set before loadViews, which calls setView, setModel and init on it.
        presenter = UsersPresenter_.getInstance_(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each content view set rebinds the views and reruns loadViews.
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

    public static UsersActivity_.IntentBuilder_ intent(Context context) {
        return new UsersActivity_.IntentBuilder_(context);
    }

    public static UsersActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new UsersActivity_.IntentBuilder_(fragment);
    }

    public static UsersActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new UsersActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below Eclair, a first back key press goes to onBackPressed before the parent handles the
        // key.
        if (((SdkVersionHelper.getSdkInt() < Build.VERSION_CODES.ECLAIR) && (keyCode == KeyEvent.KEYCODE_BACK)) && (event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mToolbar = ((Toolbar) hasViews.findViewById(R.id.toolbar));
        // Both views must be found before loadViews, which uses listView at once.
        listView = ((ListView) hasViews.findViewById(R.id.list));
        loadViews();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // With no extras or a missing key, the field keeps its previous value, null on first
        // creation.
        if (extras_ != null) {
            if (extras_.containsKey(TYPE_EXTRA)) {
                // The stored value must be an Op; any other serializable under this key fails the
                // cast.
                this.type = ((UsersActivity.Op) extras_.getSerializable(TYPE_EXTRA));
            }
            if (extras_.containsKey(TARGET_TYPE_EXTRA)) {
                this.targetType = ((ClientOp) extras_.getSerializable(TARGET_TYPE_EXTRA));
            }
            if (extras_.containsKey(ID_EXTRA)) {
                // id travels as a plain string, not as a serializable.
                this.id = extras_.getString(ID_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Extras follow the replacement intent, but views are not rebound here, so loadViews does
        // not rerun with the new values.
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * Starts this screen with its three extras; each setter returns the builder so calls can be
     * chained.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<UsersActivity_.IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, UsersActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), UsersActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), UsersActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // Launch order: support fragment, platform fragment, then context; from a context that
            // is not an activity no result comes back.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
                    // Options go along only from Jelly Bean on, where that overload exists.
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

        public UsersActivity_.IntentBuilder_ type(UsersActivity.Op type) {
            // extra returns the builder typed as this class, which keeps the chain on this type.
            return super.extra(TYPE_EXTRA, type);
        }

        public UsersActivity_.IntentBuilder_ targetType(ClientOp targetType) {
            return super.extra(TARGET_TYPE_EXTRA, targetType);
        }

        public UsersActivity_.IntentBuilder_ id(String id) {
            return super.extra(ID_EXTRA, id);
        }
    }
}
