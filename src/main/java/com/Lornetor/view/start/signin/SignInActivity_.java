/*
 * Activity subclass that carries out the sign-in activity's annotations. It reads the withMessage
 * and justSignIn boolean extras, gets the presenter and activity manager instances, sets the
 * activity_process layout and binds the toolbar. onCreate makes the activity's own notifier
 * current while init_ registers with it and while the superclass runs. Every setContentView
 * overload then fires that notifier, and onViewChanged finds the toolbar and calls loadViews. The
 * nested IntentBuilder_ builds the Intent for this activity and starts it from a context, an
 * activity or either kind of fragment.
 */
package com.Lornetor.view.start.signin;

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
import com.Lornetor.view.defaults.BasePresenter_;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SignInActivity_ extends SignInActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * IntentBuilder_ writes these extra keys and injectExtras_ reads them back, so both sides must
     * use the same strings.
     */
    public final static String JUST_SIGN_IN_EXTRA = "justSignIn";
    public final static String WITH_MESSAGE_EXTRA = "withMessage";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ runs before super.onCreate, so the injected fields and extras are already set when
        // the superclass's onCreate runs. The swap makes the registration inside init_ attach to
        // this activity's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The previous notifier is already restored at this point, but the override below fires
        // this activity's own notifier directly. The toolbar is therefore bound and loadViews runs
        // as part of this call.
        setContentView(R.layout.activity_process);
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
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams lp) {
        super.setContentView(view, lp);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static SignInActivity_.IntentBuilder_ intent(Context context) {
        return new SignInActivity_.IntentBuilder_(context);
    }

    public static SignInActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new SignInActivity_.IntentBuilder_(supportFragment);
    }

    public static SignInActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new SignInActivity_.IntentBuilder_(fragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only on platforms below Eclair is a first, non-repeated Back press passed to
        // onBackPressed. In every case the key then goes on to the default handling.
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
        // A field is assigned only when its key is present. An absent key leaves the field at its
        // current value rather than forcing false.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(WITH_MESSAGE_EXTRA)) {
                this.withMessage = extras_.getBoolean(WITH_MESSAGE_EXTRA);
            }
            if (extras_.containsKey(JUST_SIGN_IN_EXTRA)) {
                this.justSignIn = extras_.getBoolean(JUST_SIGN_IN_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent intent) {
        // Re-reads the extras so that a replacement Intent also updates withMessage and
        // justSignIn.
        super.setIntent(intent);
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<SignInActivity_.IntentBuilder_>
    {

        private android.support.v4.app.Fragment fragmentSupport;
        private Fragment fragment;

        public IntentBuilder_(Context context) {
            super(context, SignInActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), SignInActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), SignInActivity_.class);
            fragmentSupport = fragment;
        }

        /**
         * Chooses the launcher in this order: support fragment, platform fragment, activity, then
         * plain context. With a plain context the activity is started without a result, so
         * requestCode is unused. lastOptions is passed only on Jelly Bean or later, where the
         * overloads that take options exist.
         */
        @Override
        public void startForResult(int requestCode) {
            if (fragmentSupport!= null) {
                fragmentSupport.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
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
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
        }

        public SignInActivity_.IntentBuilder_ withMessage(boolean withMessage) {
            return super.extra(WITH_MESSAGE_EXTRA, withMessage);
        }

        public SignInActivity_.IntentBuilder_ justSignIn(boolean justSignIn) {
            return super.extra(JUST_SIGN_IN_EXTRA, justSignIn);
        }

    }

}
