/*
 * Activity subclass that injects the picker's intent extras, binds the toolbar and offers a fluent
 * intent builder for starting the picker. During onCreate it registers itself on its own
 * view-change notifier and reads its collaborators and extras before the parent's onCreate runs.
 * Setting the content view then fires the notifier, whose onViewChanged binds the toolbar and
 * calls loadViews, which adds the folder fragment. Extras are injected again whenever setIntent
 * replaces the intent.
 */
package com.Lornetor.view.search.media.folder;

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
import com.Lornetor.view.defaults.BasePresenter_;
import com.Lornetor.view.ment.write.FixedWriteActivity;

import java.io.Serializable;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LocalFoldersActivity_
    extends LocalFoldersActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Extra keys shared by the intent builder, which writes them, and by injectExtras_, which
     * reads them; both must use the same string for a value to arrive.
     */
    public final static String ALBUM_ID_EXTRA = "albumId";
    public final static String MODEL_EXTRA = "model";
    public final static String SHOW_TYPE_EXTRA = "showType";
    public final static String AVAILABLE_SIZE_EXTRA = "availableSize";
    public final static String IS_MULTIPLE_EXTRA = "isMultiple";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this activity's notifier so that the registration in init_ lands on it, and
        // keeps it installed through the parent's onCreate. The previous notifier is restored
        // before setContentView, which notifies this activity's own notifier directly.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so that the extras and collaborators are already set before
        // any of the parent's onCreate code runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout triggers onViewChanged, so the toolbar lookup and loadViews happen
        // here, after all injection is done.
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
        // Each setContentView variant notifies only after the layout is set, so the view lookups
        // in onViewChanged see the new content.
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

    public static LocalFoldersActivity_.IntentBuilder_ intent(Context context) {
        return new LocalFoldersActivity_.IntentBuilder_(context);
    }

    public static LocalFoldersActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new LocalFoldersActivity_.IntentBuilder_(fragment);
    }

    public static LocalFoldersActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new LocalFoldersActivity_.IntentBuilder_(supportFragment);
    }

    @Override

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On platforms older than Eclair, the first press of the back key (not its repeats) is
        // routed to onBackPressed before normal key handling.
        if ((SdkVersionHelper.getSdkInt()< Build.VERSION_CODES.ECLAIR)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            this.onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override

    public void onViewChanged(HasViews hasViews) {
        // The toolbar is found before loadViews runs, so it is available to the view setup.
        mToolbar = ((Toolbar) hasViews.findViewById(R.id.toolbar));
        loadViews();
    }

    /**
     * Copies only the keys that are present, so a missing key leaves its field unchanged. On the
     * first injection that means null for albumId, model and showType, 0 for availableSize and
     * false for isMultiple. With no extras bundle at all, nothing changes.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(ALBUM_ID_EXTRA)) {
                albumId = extras_.getString(ALBUM_ID_EXTRA);
            }
            if (extras_.containsKey(MODEL_EXTRA)) {
                model = extras_.getSerializable(MODEL_EXTRA);
            }
            if (extras_.containsKey(SHOW_TYPE_EXTRA)) {
                showType = ((FixedWriteActivity.ShowType) extras_.getSerializable(SHOW_TYPE_EXTRA));
            }
            if (extras_.containsKey(AVAILABLE_SIZE_EXTRA)) {
                availableSize = extras_.getInt(AVAILABLE_SIZE_EXTRA);
            }
            if (extras_.containsKey(IS_MULTIPLE_EXTRA)) {
                isMultiple = extras_.getBoolean(IS_MULTIPLE_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reads the extras so the fields follow the new intent; keys absent from it keep the
        // values from the earlier intent.
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * Fluent builder whose setters store extras under the keys above; the fragment fields it holds
     * decide which component starts the activity for a result.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<LocalFoldersActivity_.IntentBuilder_>
    {

        private android.app.Fragment fragment;
        private android.support.v4.app.Fragment fragmentSupport;

        public IntentBuilder_(Context context) {
            super(context, LocalFoldersActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), LocalFoldersActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), LocalFoldersActivity_.class);
            fragmentSupport = fragment;
        }

        @Override

        public void startForResult(int requestCode) {
            // Starts from the most specific caller: a support fragment first, then a platform
            // fragment, then an activity, so the result is delivered to whichever one started it.
            // A context that is not an activity can only start the activity, and no result comes
            // back. lastOptions is passed only on Jelly Bean and later.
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

        public LocalFoldersActivity_.IntentBuilder_ albumId(String albumId) {
            return super.extra(ALBUM_ID_EXTRA, albumId);
        }

        public LocalFoldersActivity_.IntentBuilder_ model(Serializable model) {
            return super.extra(MODEL_EXTRA, model);
        }

        public LocalFoldersActivity_.IntentBuilder_ showType(FixedWriteActivity.ShowType showType) {
            return super.extra(SHOW_TYPE_EXTRA, showType);
        }

        public LocalFoldersActivity_.IntentBuilder_ availableSize(int availableSize) {
            return super.extra(AVAILABLE_SIZE_EXTRA, availableSize);
        }

        public LocalFoldersActivity_.IntentBuilder_ isMultiple(boolean isMultiple) {
            return super.extra(IS_MULTIPLE_EXTRA, isMultiple);
        }

    }

}
