/*
 * Subclass of EditWriteActivity that does its wiring. In onCreate it injects beans and the ment
 * extra before super.onCreate runs. setContentView then fires the notifier, and onViewChanged
 * binds the toolbar and calls loadViews. IntentBuilder_ is the way callers start this screen: it
 * stores the Ment extra under the same key that injectExtras_ reads back, and it chooses which
 * component starts the activity so that results return to the right place.
 */
package com.Lornetor.view.ment.edit;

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
import com.Lornetor.view.defaults.BasePresenter_;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EditWriteActivity_ extends EditWriteActivity implements HasViews, OnViewChangedListener {

    /**
     * This key is shared by IntentBuilder_.ment on the writing side and injectExtras_ on the
     * reading side.
     */
    public final static String MENT_EXTRA = "ment";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier swap covers only injection and super.onCreate. After it is restored,
        // setContentView still notifies through onViewChangedNotifier_ directly.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here fires onViewChanged, so loadViews runs at the end of onCreate,
        // after the extras have been injected.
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
        // Before Eclair the framework did not route the back key to onBackPressed, so a first
        // press with no key repeat is sent there by hand. Newer versions only reach super.
        if (SdkVersionHelper.getSdkInt() < Build.VERSION_CODES.ECLAIR) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    if (event.getRepeatCount() == 0) {
                        onBackPressed();
                    }
                    break;
                default:
                    break;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // mToolbar has to be assigned before loadViews, which runs next.
        mToolbar = (Toolbar) hasViews.findViewById(R.id.toolbar);
        loadViews();
    }

    private void injectExtras_() {
        // With no extras, or no "ment" key, ment keeps whatever value it already had.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(MENT_EXTRA)) {
                ment = ((Ment) extras_.getSerializable(MENT_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Calling injectExtras_ again lets a replacement intent update ment. Views that are
        // already loaded are not rebound.
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<IntentBuilder_> {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, EditWriteActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), EditWriteActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), EditWriteActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // The launcher is chosen in this order: support fragment first, then platform
            // fragment, then an Activity context. Only these three receive the result. Any other
            // context falls through to startActivity, and requestCode is dropped there.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    // lastOptions can only be passed on Jelly Bean and later. Older versions start
                    // the activity without the options bundle.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }

                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                            activity.startActivityForResult(intent, requestCode, lastOptions);
                        } else {
                            activity.startActivityForResult(intent, requestCode);
                        }

                    } else {
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }

                    }

                }

            }

        }

        /**
         * Ment is read back with getSerializable, so this extra goes through the Serializable
         * path.
         */
        public IntentBuilder_ ment(Ment ment) {
            return super.extra(MENT_EXTRA, ment);
        }
    }
}
