/*
 * Wires PhotoActivity's beans, intent extras and views before the parent code uses them, and
 * offers a fluent builder for launching it. onCreate injects the singleton beans and extras while
 * a temporary view-change notifier is active, then runs the parent onCreate, then sets the photo
 * layout. Each setContentView variant fires the notifier, so onViewChanged binds the pager,
 * toolbar, loading page and content view and then calls loadViews. Extras are read again whenever
 * setIntent replaces the intent, and results for Constants.REQUEST_CODE are forwarded to onResult.
 */
package com.Lornetor.view.ment.photo;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.Lornetor.R;
import com.Lornetor.consts.Constants;
import com.Lornetor.manager.CActivityManager_;
import com.Lornetor.view.defaults.BasePresenter_;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PhotoActivity_ extends PhotoActivity implements HasViews, OnViewChangedListener {

    /**
     * Keys read by injectExtras_; the builder methods below write the same literal strings, so the
     * two sets must stay in step.
     */
    public final static String FROM_ALBUM_EXTRA = "fromAlbum";
    public final static String ID_EXTRA = "id";
    public final static String NEXT_PAGING_EXTRA = "nextPaging";
    public final static String POSITION_EXTRA = "position";
    /**
     * Holds the listeners registered during init_ and is notified each time content is set, which
     * triggers view binding.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static PhotoActivity_.IntentBuilder_ intent(Context context) {
        return new PhotoActivity_.IntentBuilder_(context);
    }

    public static PhotoActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new PhotoActivity_.IntentBuilder_(fragment);
    }

    public static PhotoActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new PhotoActivity_.IntentBuilder_(supportFragment);
    }

    public void onCreate(Bundle savedInstanceState) {
        // The current notifier is swapped for this activity's own, so the listener registration in
        // init_ attaches here; it is restored after super.onCreate so later registrations
        // elsewhere are not caught by it.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so presenter, the managers and the extras fields are already
        // set when the parent's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after super.onCreate fires onViewChanged, so views are bound and
        // loadViews runs only after the parent's onCreate has finished.
        setContentView(R.layout.activity_photo_test);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        cActivityManager = CActivityManager_.getInstance_(this);
        mBasePresenter = BasePresenter_.getInstance_(this);
        presenter = PhotoPresenter_.getInstance_(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every content change binds the views again through onViewChanged, so a second
        // setContentView call also runs loadViews again.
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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Before Eclair the framework does not turn the back key into onBackPressed, so a first,
        // non-repeated back press is routed there here; the key is still passed on to the parent
        // afterwards.
        if ((SdkVersionHelper.getSdkInt() < Build.VERSION_CODES.ECLAIR)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The casts assume activity_photo_test holds views of these types under these ids;
        // loadViews is called only after all four fields are assigned.
        mViewPager = ((ViewPager) hasViews.findViewById(R.id.pager));
        mToolbar = ((Toolbar) hasViews.findViewById(R.id.toolbar));
        loading = ((LinearLayout) hasViews.findViewById(R.id.loading_page));
        contentView = ((ContentView) hasViews.findViewById(R.id.profile_content));
        loadViews();
    }

    /**
     * Each field is copied only when its key is present, so missing keys leave the current value
     * in place; with no extras bundle nothing changes.
     */
    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(ID_EXTRA)) {
                id = extras_.getString(ID_EXTRA);
            }
            if (extras_.containsKey(POSITION_EXTRA)) {
                position = extras_.getInt(POSITION_EXTRA);
            }
            if (extras_.containsKey(FROM_ALBUM_EXTRA)) {
                // Read as a Serializable Boolean, matching the builder, which stores a Boolean
                // object.
                fromAlbum = ((Boolean) extras_.getSerializable(FROM_ALBUM_EXTRA));
            }
            if (extras_.containsKey(NEXT_PAGING_EXTRA)) {
                nextPaging = extras_.getString(NEXT_PAGING_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Reading again after the replacement keeps id, position, fromAlbum and nextPaging matched
        // to the newest intent.
        injectExtras_();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for Constants.REQUEST_CODE reach onResult; other request codes stop after
        // the parent call.
        switch (requestCode) {
            case  Constants.REQUEST_CODE :
                onResult(resultCode, data);
                break;
        }
    }

    /**
     * Fluent builder that puts the four extras into the intent and starts the activity from a
     * context, a platform fragment or a support fragment.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<PhotoActivity_.IntentBuilder_>
    {

        private android.support.v4.app.Fragment fragmentSupport;
        private Fragment fragment;

        public IntentBuilder_(Context context) {
            super(context, PhotoActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity supplies the context, so the fragment has to be attached
            // when the builder is made.
            super(fragment.getActivity(), PhotoActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), PhotoActivity_.class);
            fragmentSupport = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // Launcher priority is support fragment, then platform fragment, then an Activity
            // context, so the result returns to whichever started it. A context that is not an
            // Activity cannot receive results, so it falls back to startActivity and the request
            // code is dropped.
            if (fragmentSupport!= null) {
                fragmentSupport.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    // The overload taking lastOptions exists only from Jelly Bean on; older
                    // versions start without options.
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

        public PhotoActivity_.IntentBuilder_ id(String id) {
            return super.extra("id", id);
        }

        public PhotoActivity_.IntentBuilder_ position(int position) {
            return super.extra("position", position);
        }

        /**
         * Stored as a Boolean extra, which injectExtras_ reads back through getSerializable.
         */
        public PhotoActivity_.IntentBuilder_ fromAlbum(Boolean fromAlbum) {
            return super.extra("fromAlbum", fromAlbum);
        }

        public PhotoActivity_.IntentBuilder_ nextPaging(String nextPaging) {
            return super.extra("nextPaging", nextPaging);
        }
    }

}
