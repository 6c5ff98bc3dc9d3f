/*
 * Concrete form of MyboxMentsActivity that fills its fields and wires its toolbar. During onCreate
 * it registers itself on its own notifier, obtains the manager and presenter and reads the user
 * and mybox extras, all before the parent onCreate runs. Every setContentView variant notifies
 * that notifier, which calls onViewChanged to find the toolbar and then loadViews. The nested
 * IntentBuilder_ puts extras under the same keys and starts the activity from a support fragment,
 * a platform fragment or a context.
 */
package com.Lornetor.view.mybox.ments;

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
import com.Lornetor.model.Mybox;
import com.Lornetor.model.User;
import com.Lornetor.view.defaults.BasePresenter_;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MyboxMentsActivity_
    extends MyboxMentsActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Extra key names; they match the literals read in injectExtras_ and written by the builder.
     */
    public static final String MYBOX_EXTRA = "mybox";
    public static final String USER_EXTRA = "user";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This activity's notifier is current only while init_ and the parent onCreate run, so the
        // listener registration goes to it; the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here triggers onViewChanged, so the toolbar lookup and loadViews run
        // at the end of onCreate, with the extras already injected.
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

    public static MyboxMentsActivity_.IntentBuilder_ intent(Context context) {
        return new MyboxMentsActivity_.IntentBuilder_(context);
    }

    public static MyboxMentsActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new MyboxMentsActivity_.IntentBuilder_(fragment);
    }

    public static MyboxMentsActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new MyboxMentsActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is forwarded to onBackPressed here only on SDK levels below ECLAIR and only
        // for a first, non-repeated press.
        if (SdkVersionHelper.getSdkInt() < Build.VERSION_CODES.ECLAIR
            && (keyCode == KeyEvent.KEYCODE_BACK)
            && (event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mToolbar = ((Toolbar) hasViews.findViewById(R.id.toolbar));
        // loadViews runs after every content change, so a later setContentView call would run it
        // again.
        loadViews();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // With no extras bundle or a missing key, the field keeps its current value, which is null
        // on first creation.
        if (extras_!= null) {
            if (extras_.containsKey("mybox")) {
                mybox = ((Mybox) extras_.getSerializable("mybox"));
            }
            if (extras_.containsKey("user")) {
                user = ((User) extras_.getSerializable("user"));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reading extras here lets a new intent replace user and mybox on this activity.
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        /**
         * At most one of these is set, depending on which constructor built the builder;
         * startForResult checks them in order.
         */
        private android.support.v4.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, MyboxMentsActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), MyboxMentsActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), MyboxMentsActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // The support fragment is tried first, then the platform fragment, then the context;
            // launch options are passed only on JELLY_BEAN and later. A context that is not an
            // Activity cannot receive a result, so it gets a plain startActivity and requestCode
            // goes unused.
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

        public MyboxMentsActivity_.IntentBuilder_ mybox(Mybox mybox) {
            // Stores the Mybox under the key injectExtras_ reads and returns the builder for
            // chaining.
            return super.extra("mybox", mybox);
        }

        public MyboxMentsActivity_.IntentBuilder_ user(User user) {
            return super.extra("user", user);
        }

    }

}
