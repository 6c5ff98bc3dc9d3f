/*
 * Concrete activity subclass that fills the injected fields, reads the launch extras and wires the
 * toolbar before the activity's view logic runs. onCreate registers this activity with its own
 * notifier. It then obtains the manager and presenter through their getInstance_ factories,
 * injects the extras and sets the layout. Every setContentView variant fires the notifier, which
 * calls onViewChanged to find the toolbar and run loadViews. IntentBuilder_ builds the launch
 * intent using the same extra keys this class reads back.
 */
package com.Lornetor.view.topic.edit;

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
import com.Lornetor.model.Target;
import com.Lornetor.view.defaults.BasePresenter_;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EditTopicActivity_
        extends EditTopicActivity
        implements HasViews, OnViewChangedListener
{

    public final static String TARGET_EXTRA = "target";
    public final static String TOPICS_EXTRA = "topics";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped only around init_ and the superclass onCreate, so registrations
        // made there attach to this activity. The previous notifier is restored before
        // setContentView fires this one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set here, after the extras are injected, so loadViews already sees target
        // and topics when onViewChanged runs.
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

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A first, non-repeated back press is routed to onBackPressed only on platforms older than
        // Eclair. Every key event still reaches super.onKeyDown afterwards.
        if ((SdkVersionHelper.getSdkInt()< Build.VERSION_CODES.ECLAIR)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mToolbar = ((Toolbar) hasViews.findViewById(R.id.toolbar));
        loadViews();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // With no extras, target and topics stay null. Each key is read only if present, so a
        // partial intent leaves the other field at its prior value.
        if (extras_!= null) {
            if (extras_.containsKey(TARGET_EXTRA)) {
                target = ((Target) extras_.getSerializable(TARGET_EXTRA));
            }
            if (extras_.containsKey(TOPICS_EXTRA)) {
                topics = extras_.getString(TOPICS_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reading the extras lets a new intent replace target and topics. Only fragments built
        // after this, through getFragment or onEdit, receive the new values.
        injectExtras_();
    }

    /**
     * Fluent builder for the launch intent. Its target and topics methods store extras under the
     * same keys that injectExtras_ reads.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, EditTopicActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), EditTopicActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), EditTopicActivity_.class);
            fragmentSupport_ = fragment;
        }

        public EditTopicActivity_.IntentBuilder_ target(Target target) {
            return super.extra("target", target);
        }

        public EditTopicActivity_.IntentBuilder_ topics(String topics) {
            return super.extra("topics", topics);
        }

        /**
         * The launcher is chosen in this order: a support fragment, then a platform fragment, then
         * an Activity context. A plain Context cannot receive results, so it falls back to
         * startActivity and the request code is dropped. Launch options are passed only on Jelly
         * Bean and later, where the overloads that take options exist.
         */
        @Override
        public void startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ == null) {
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
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                }
            }
        }

    }

}
