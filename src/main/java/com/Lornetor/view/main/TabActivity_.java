/*
 * Defines a concrete subclass of TabActivity that fills in its collaborators and view references
 * before the parent logic uses them, and a builder for intents that open this screen. During
 * onCreate, init_ runs inside a temporarily installed notifier, which registers the activity for
 * view-change callbacks. Each setContentView then fires onViewChanged, which binds the toolbar,
 * tabs, pager and overlay views and finishes with loadViews. The builder starts the activity from
 * a support fragment, a platform fragment or a context, and chooses whichever is available.
 */
package com.Lornetor.view.main;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.Lornetor.R;
import com.Lornetor.manager.CActivityManager_;
import com.Lornetor.manager.NotifyHandler_;
import com.Lornetor.view.defaults.BasePresenter_;
import com.Lornetor.view.main.invitation.InvitationView;
import com.Lornetor.view.main.tutorial.SearchTutorialView;
import com.ko.lornetor.actionbartabs.PagerSlidingTabStrip;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TabActivity_ extends com.Lornetor.view.main.TabActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Each instance has its own notifier; listeners registered while it is installed in onCreate
     * receive the view-change call after the layout is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping the notifier in before init_ and super.onCreate sends any listener
        // registrations made during them to this activity. Restoring the previous one afterwards
        // leaves other notifiers untouched.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after super.onCreate, so the parent's onCreate runs with its
        // collaborators injected but with the view fields still unbound.
        setContentView(R.layout.activity_tab);
    }

    private void init_(Bundle savedInstanceState) {
        // The notifier installed at this point is onViewChangedNotifier_, so the activity receives
        // its own onViewChanged.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        cActivityManager = CActivityManager_.getInstance_(this);
        mBasePresenter = BasePresenter_.getInstance_(this);
        notifyHandler = NotifyHandler_.getInstance_(this);
        tabPresenter = TabPresenter_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload notifies after the superclass has inflated the content, so
        // the lookups in onViewChanged find the new views.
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
        // Below API level 5, a first back press (repeat count 0) is routed to onBackPressed. The
        // event still continues to super.onKeyDown in every case.
        if (SdkVersionHelper.getSdkInt() < Build.VERSION_CODES.ECLAIR && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The lookups run against the layout just set. A view whose id is absent from that layout
        // leaves its field null.
        mToolbar = ((Toolbar) hasViews.findViewById(R.id.toolbar));
        tabContainer = ((RelativeLayout) hasViews.findViewById(R.id.tab_container));
        tabs = ((PagerSlidingTabStrip) hasViews.findViewById(R.id.tabs));
        pager = ((ViewPager) hasViews.findViewById(R.id.pager));
        searchTutorialView = ((SearchTutorialView) hasViews.findViewById(R.id.search_tutorial_view));
        invitationView = ((InvitationView) hasViews.findViewById(R.id.invitation_view));
        // The click listener is attached only when the tutorial view exists. Clicks go to
        // clickedTutorialView on the outer activity.
        if (searchTutorialView!= null) {
            searchTutorialView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    TabActivity_.this.clickedTutorialView(view);
                }

            }
            );
        }
        // loadViews runs last, after every field above has been assigned.
        loadViews();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private android.support.v4.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, TabActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), TabActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), TabActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // The launch target is chosen in priority order: support fragment, then platform
            // fragment, then an Activity context, then any other context. The support fragment
            // path passes no options.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    // The options bundle is passed only on API 16 and above, because the overloads
                    // that take it start there.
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
                        // A context that is not an Activity cannot receive a result, so it gets a
                        // plain startActivity and requestCode is dropped.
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

}
