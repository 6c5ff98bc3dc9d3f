/*
 * Prepares TermsOfServiceActivity: init_ fetches the activity-manager and tracker singletons,
 * super.onCreate runs, and then the hybrid layout is set. Each setContentView overload fires the
 * notifier, whose onViewChanged binds the web view, the toolbar and the progress container and
 * then calls loadViews. Unlike HybridActivity_, it reads no extras. IntentBuilder_ launches the
 * activity from a context, a platform fragment or a support fragment, sending the request code to
 * whichever can take a result.
 */
package com.Lornetor.view.hybrid;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.Lornetor.R;
import com.Lornetor.manager.CActivityManager_;
import com.Lornetor.tracker.ExtendedEventTracker_;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that injects beans and binds views for TermsOfServiceActivity. Start it through
 * intent(...) so those fields get set.
 */
public final class TermsOfServiceActivity_
        extends TermsOfServiceActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Receives registrations only while installed as the current notifier during onCreate, and
     * notifies them on each setContentView.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this notifier current for init_ and super.onCreate, then puts the previous one
        // back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Comes before super.onCreate so the injected singletons exist when the base class's
        // onCreate uses them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The setContentView override notifies this activity's notifier, so views are bound and
        // loadViews runs only after super.onCreate returns.
        setContentView(R.layout.activity_hybrid);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        cActivityManager = CActivityManager_.getInstance_(this);
        eventTracker = ExtendedEventTracker_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies only after super has installed the content, so the lookups in onViewChanged
        // succeed.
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

    public static TermsOfServiceActivity_.IntentBuilder_ intent(Context context) {
        return new TermsOfServiceActivity_.IntentBuilder_(context);
    }

    public static TermsOfServiceActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new TermsOfServiceActivity_.IntentBuilder_(fragment);
    }

    public static TermsOfServiceActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new TermsOfServiceActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On SDK levels under ECLAIR the first back press calls onBackPressed; repeats are
        // skipped, and super always receives the key.
        if (SdkVersionHelper.getSdkInt() < Build.VERSION_CODES.ECLAIR && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A view absent from the layout leaves its field null.
        webView = ((WebView) hasViews.findViewById(R.id.web_view));
        toolbar = ((Toolbar) hasViews.findViewById(R.id.toolbar));
        progressContainer = ((LinearLayout) hasViews.findViewById(R.id.progress_container));
        // Runs once the web view, toolbar and progress container are assigned.
        loadViews();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<TermsOfServiceActivity_.IntentBuilder_> {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, TermsOfServiceActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Takes the host activity as context; an unattached fragment yields null here.
            super(fragment.getActivity(), TermsOfServiceActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), TermsOfServiceActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // Checks the support fragment, then the platform fragment, then the context, so the
            // result returns to the caller given to intent(...).
            if (fragmentSupport_ != null) {
                // This path passes no options bundle.
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else
            if (fragment_ != null) {
                // Before JELLY_BEAN the overload without options is used and lastOptions is
                // dropped.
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
                    // A plain context cannot get a result back, so the request code is dropped and
                    // only startActivity is called.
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
