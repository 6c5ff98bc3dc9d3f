/*
 * Subclass that fills the activity's injected fields and its intent builder. In onCreate it
 * registers the activity on its own notifier and creates the presenter and activity manager. It
 * reads the extras, then sets the layout. Each setContentView call notifies, which finds the
 * toolbar and runs loadViews. IntentBuilder_ writes the two extras and starts the screen for a
 * result from a support fragment, a framework fragment, an activity, or a plain context, checked
 * in that order.
 */
package com.Lornetor.view.ting.search.manage;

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
import com.Lornetor.view.defaults.BasePresenter_;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WriteTingIntroActivity_
    extends WriteTingIntroActivity
    implements HasViews, OnViewChangedListener
{
    /**
     * Must match the literal keys written by IntentBuilder_.hasNoMessage and clazz, or
     * injectExtras_ finds nothing.
     */
    public final static String HAS_NO_MESSAGE_EXTRA = "hasNoMessage";
    public final static String CLAZZ_EXTRA = "clazz";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this activity's notifier current so that init_ registers on it. It stays in place
        // through super.onCreate and is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the presenter, the manager and the extras are already set
        // when the base onCreate executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Goes through the overridden setContentView, whose notification leads to onViewChanged
        // and loadViews, which attaches the fragment.
        setContentView(R.layout.activity_default);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mBasePresenter = BasePresenter_.getInstance_(this);
        cActivityManager = CActivityManager_.getInstance_(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies after every content change, so the toolbar is looked up again and loadViews
        // runs each time.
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

    public static WriteTingIntroActivity_.IntentBuilder_ intent(Context context) {
        return new WriteTingIntroActivity_.IntentBuilder_(context);
    }

    public static WriteTingIntroActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new WriteTingIntroActivity_.IntentBuilder_(fragment);
    }

    public static WriteTingIntroActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new WriteTingIntroActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below Eclair the framework does not call onBackPressed, so the back key is routed to it
        // by hand. On later versions the condition is false and super handles the key.
        if ((SdkVersionHelper.getSdkInt()< Build.VERSION_CODES.ECLAIR)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    public void onViewChanged(HasViews hasViews) {
        mToolbar = ((Toolbar) hasViews.findViewById(R.id.toolbar));
        // The toolbar field is assigned before loadViews, which is the order that loadViews relies
        // on.
        loadViews();
    }

    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        // With no extras, or a missing key, the fields keep their defaults: false and null.
        if (extras_!= null) {
            if (extras_.containsKey(HAS_NO_MESSAGE_EXTRA)) {
                hasNoMessage = extras_.getBoolean(HAS_NO_MESSAGE_EXTRA);
            }
            if (extras_.containsKey(CLAZZ_EXTRA)) {
                // The clazz extra must have been stored as Serializable, which is how the
                // builder's clazz method writes it.
                clazz = ((Clazz) extras_.getSerializable(CLAZZ_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads the extras so the fields follow the replaced intent rather than the one the
        // activity started with.
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private android.support.v4.app.Fragment fragmentSupport;
        private android.app.Fragment fragment;

        public IntentBuilder_(Context context) {
            super(context, WriteTingIntroActivity_.class);
        }

        /**
         * Uses the fragment's activity as the context and keeps the fragment so that the result is
         * delivered to it.
         */
        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), WriteTingIntroActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), WriteTingIntroActivity_.class);
            fragmentSupport = fragment;
        }

        /**
         * Starts from the first source that is set. For a builder made from a support fragment,
         * fragmentSupport.startActivityForResult is used and lastOptions is not passed.
         */
        public void startForResult(int requestCode) {
            if (fragmentSupport!= null) {
                fragmentSupport.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    // The startActivityForResult overload that takes an options bundle exists only
                    // from Jelly Bean on, so older devices drop lastOptions.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment.startActivityForResult(intent, requestCode);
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
                        // A context that is not an activity cannot receive a result, so
                        // requestCode is ignored and the screen is just started.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
        }

        public WriteTingIntroActivity_.IntentBuilder_ hasNoMessage(boolean hasNoMessage) {
            // The key equals HAS_NO_MESSAGE_EXTRA, so injectExtras_ reads the value back as a
            // boolean.
            return super.extra("hasNoMessage", hasNoMessage);
        }

        public WriteTingIntroActivity_.IntentBuilder_ clazz(Clazz clazz) {
            return super.extra("clazz", clazz);
        }

    }

}
