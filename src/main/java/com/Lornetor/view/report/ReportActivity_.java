/*
 * Extends ReportActivity to inject the presenter and other beans, read the report type and target
 * id from intent extras, set the layout and bind the list before loadViews runs. onCreate
 * registers this activity with its own view-change notifier, sets the fields in init_, then calls
 * setContentView. That triggers onViewChanged, which looks up the toolbar and list and calls
 * loadViews. IntentBuilder_ writes the two extras under the same keys that injectExtras_ reads,
 * and launches the activity from a Context or either kind of Fragment.
 */
package com.Lornetor.view.report;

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

public final class ReportActivity_
    extends ReportActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Extra keys. The target id travels under "targetId" but lands in the reportTargetId field.
     */
    public final static String REPORT_TYPE_EXTRA = "reportType";
    public final static String TARGET_ID_EXTRA = "targetId";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The current notifier is swapped for this instance's one during init_ and super.onCreate
        // and then restored, so only listeners registered in that window attach to this activity.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_report);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        cActivityManager = CActivityManager_.getInstance_(this);
        mBasePresenter = BasePresenter_.getInstance_(this);
        // A new ReportPresenter_ is created for each activity, so each screen has its own
        // subscriptions.
        presenter = ReportPresenter_.getInstance_(this);
        // Extras are read in init_, before the layout is set, so reportType and reportTargetId are
        // ready when loadViews and later clicks use them.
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

    public static ReportActivity_.IntentBuilder_ intent(Context context) {
        return new ReportActivity_.IntentBuilder_(context);
    }

    public static ReportActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new ReportActivity_.IntentBuilder_(fragment);
    }

    public static ReportActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new ReportActivity_.IntentBuilder_(fragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On versions before Eclair the back key is not routed to onBackPressed, so the first
        // press is forwarded by hand. super still handles the event.
        if ((SdkVersionHelper.getSdkInt()< Build.VERSION_CODES.ECLAIR)&&(keyCode == KeyEvent.KEYCODE_BACK )&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mToolbar = ((Toolbar) hasViews.findViewById(R.id.toolbar));
        // Both views are found before loadViews, which adds the header and footer to listView.
        listView = ((ListView) hasViews.findViewById(R.id.list));
        loadViews();
    }

    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        // With no extras, or a missing key, the fields keep their current values. onClickReport
        // switches on reportType, so callers supply it.
        if (extras_!= null) {
            if (extras_.containsKey(REPORT_TYPE_EXTRA)) {
                reportType = ((ClientOp) extras_.getSerializable(REPORT_TYPE_EXTRA));
            }
            if (extras_.containsKey(TARGET_ID_EXTRA)) {
                reportTargetId = extras_.getString(TARGET_ID_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Reads the extras again so a replacement intent updates reportType and reportTargetId.
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ReportActivity_.IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ReportActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), ReportActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), ReportActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // Launch priority is the support fragment, then the platform fragment, then an
            // Activity context. A plain Context uses startActivity and so delivers no result for
            // requestCode. lastOptions is passed only from Jelly Bean, where the options overloads
            // exist.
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

        public ReportActivity_.IntentBuilder_ reportType(ClientOp reportType) {
            // Stores the enum as a Serializable extra, matching the getSerializable read in
            // injectExtras_.
            return super.extra("reportType", reportType);
        }

        public ReportActivity_.IntentBuilder_ targetId(String targetId) {
            // The key must stay "targetId" to match TARGET_ID_EXTRA.
            return super.extra("targetId", targetId);
        }

    }

}
