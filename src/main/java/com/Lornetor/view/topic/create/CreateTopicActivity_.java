/*
 * Wires CreateTopicActivity at run time: it reads the ment and target extras, fills in the base
 * presenter, activity manager and toolbar, and offers an intent builder for starting the screen.
 * On create it registers itself with its own view-change notifier, so the later setContentView
 * call triggers onViewChanged, which finds the toolbar and runs loadViews. The extras are read
 * again whenever setIntent replaces the intent.
 */
package com.Lornetor.view.topic.create;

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
import com.Lornetor.model.Ment;
import com.Lornetor.model.Target;
import com.Lornetor.view.defaults.BasePresenter_;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CreateTopicActivity_
        extends CreateTopicActivity
        implements HasViews, OnViewChangedListener
{

    public static final String MENT_EXTRA = "ment";
    public static final String TARGET_EXTRA = "target";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only for the span of init_ and super.onCreate, so the
        // registration in init_ lands on this activity's notifier; the previous notifier is
        // restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set after super.onCreate, so the injected fields already exist when onViewChanged and
        // loadViews run.
        setContentView(R.layout.activity_default);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mBasePresenter = BasePresenter_.getInstance_(this);
        cActivityManager = CActivityManager_.getInstance_(this);
        injectExtras_();
    }

    /**
     * Every setContentView variant notifies listeners after the view is set, and that notification
     * is what leads to onViewChanged.
     */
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

    public static CreateTopicActivity_.IntentBuilder_ intent(Context context) {
        return new CreateTopicActivity_.IntentBuilder_(context);
    }

    public static CreateTopicActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new CreateTopicActivity_.IntentBuilder_(fragment);
    }

    public static CreateTopicActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new CreateTopicActivity_.IntentBuilder_(supportFragment);
    }

    /**
     * Only on platforms older than Eclair is a first back press routed to onBackPressed; the key
     * event is passed to super in every case.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((SdkVersionHelper.getSdkInt()< Build.VERSION_CODES.ECLAIR)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(final HasViews hasViews) {
        mToolbar = ((Toolbar)hasViews.findViewById(R.id.toolbar));
        loadViews();
    }

    /**
     * A null bundle or a missing key leaves the field as it was, so ment or target stays null when
     * the caller omitted it.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(MENT_EXTRA)) {
                ment = ((Ment) extras_.getSerializable(MENT_EXTRA));
            }
            if (extras_.containsKey(TARGET_EXTRA)) {
                target = ((Target) extras_.getSerializable(TARGET_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * Stores ment and target as serializable extras under the same keys that injectExtras_ reads.
     * It then starts the activity from whichever source the builder was made with.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<CreateTopicActivity_.IntentBuilder_> {

        private android.support.v4.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, CreateTopicActivity_.class);
        }

        /**
         * Both fragment constructors use the fragment's current activity as the context, so the
         * fragment must be attached when the builder is made.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), CreateTopicActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), CreateTopicActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Prefers the support fragment, then the platform fragment, then an Activity context, so
         * the result returns to whoever built the intent. A non-activity context can only start
         * the activity, and the request code is then dropped. lastOptions is passed only from
         * Jelly Bean on.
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

        public CreateTopicActivity_.IntentBuilder_ ment(Ment ment) {
            return super.extra("ment", ment);
        }

        public CreateTopicActivity_.IntentBuilder_ target(Target target) {
            return super.extra("target", target);
        }

    }


}
