/*
 * Activity subclass that reads LocalGalleryActivity's extras from the launching intent, binds the
 * toolbar once a content view is set, and then runs loadViews. onCreate installs this activity's
 * notifier, injects the presenter, the manager and the extras, lets the base class create,
 * restores the previous notifier and sets the default layout. Every setContentView variant fires
 * the notifier, which calls onViewChanged. IntentBuilder_ starts the activity with the same extra
 * keys that injectExtras_ reads, so the two must stay in step.
 */
package com.Lornetor.view.search.media.gallery;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.Lornetor.R;
import com.Lornetor.manager.CActivityManager_;
import com.Lornetor.model.Folder;
import com.Lornetor.view.defaults.BasePresenter_;
import com.Lornetor.view.ment.write.FixedWriteActivity;

import java.io.Serializable;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LocalGalleryActivity_
    extends LocalGalleryActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * These keys are shared by the builder setters and injectExtras_. Where either side writes a
     * literal such as "folder", the text matches the constant.
     */
    public final static String FOLDER_EXTRA = "folder";
    public final static String SHOW_TYPE_EXTRA = "showType";
    public final static String ALBUM_ID_EXTRA = "albumId";
    public final static String IS_MULTIPLE_EXTRA = "isMultiple";
    public final static String MODEL_EXTRA = "model";
    public final static String AVAILABLE_SIZE_EXTRA = "availableSize";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier swap must come before init_, so the listener registered there attaches to
        // this activity's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so the presenter, the activity manager and the extras
        // are already set while the base class's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here fires onViewChanged, which finds the toolbar and calls
        // loadViews. Any later setContentView call would run loadViews again.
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

    public static LocalGalleryActivity_.IntentBuilder_ intent(Context context) {
        return new LocalGalleryActivity_.IntentBuilder_(context);
    }

    public static LocalGalleryActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new LocalGalleryActivity_.IntentBuilder_(fragment);
    }

    public static LocalGalleryActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new LocalGalleryActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only on SDKs before Eclair is the first back press (repeat count 0) routed to
        // onBackPressed. super.onKeyDown still runs in every case.
        if (((SdkVersionHelper.getSdkInt()< android.os.Build.VERSION_CODES.ECLAIR)&&(keyCode == KeyEvent.KEYCODE_BACK))&&(event.getRepeatCount() == 0)) {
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
        // Without extras, every field keeps its default of null, false or 0. With extras, only the
        // keys present overwrite a field, so a missing key leaves the field's earlier value.
        if (extras_!= null) {
            if (extras_.containsKey(FOLDER_EXTRA)) {
                folder = ((Folder) extras_.getSerializable("folder"));
            }
            if (extras_.containsKey(SHOW_TYPE_EXTRA)) {
                showType = ((FixedWriteActivity.ShowType) extras_.getSerializable(SHOW_TYPE_EXTRA));
            }
            if (extras_.containsKey(ALBUM_ID_EXTRA)) {
                albumId = extras_.getString("albumId");
            }
            if (extras_.containsKey(IS_MULTIPLE_EXTRA)) {
                isMultiple = extras_.getBoolean("isMultiple");
            }
            if (extras_.containsKey(MODEL_EXTRA)) {
                model = extras_.getSerializable("model");
            }
            if (extras_.containsKey(AVAILABLE_SIZE_EXTRA)) {
                availableSize = extras_.getInt("availableSize");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // The extras are read again so the fields follow the new intent, but this does not rerun
        // loadViews.
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<LocalGalleryActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, LocalGalleryActivity_.class);
        }

        /**
         * The fragment's activity becomes the intent's context, and the fragment is kept so
         * startForResult can deliver the result to it.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), LocalGalleryActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), LocalGalleryActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // Launch order: the support fragment first, then the platform fragment, then an
            // Activity context, each starting for a result with requestCode.
            if (fragmentSupport_!= null) {
                // This path passes no lastOptions.
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    // lastOptions is passed only on Jelly Bean and later, where the overloads that
                    // take an options bundle exist. Older SDKs start without it.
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
                        // A context that is not an Activity cannot receive a result, so
                        // requestCode goes unused and the activity is simply started.
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
        }

        public LocalGalleryActivity_.IntentBuilder_ folder(Folder folder) {
            return super.extra("folder", folder);
        }

        public LocalGalleryActivity_.IntentBuilder_ showType(FixedWriteActivity.ShowType showType) {
            return super.extra(SHOW_TYPE_EXTRA, showType);
        }

        public LocalGalleryActivity_.IntentBuilder_ albumId(String albumId) {
            return super.extra("albumId", albumId);
        }

        public LocalGalleryActivity_.IntentBuilder_ isMultiple(boolean isMultiple) {
            return super.extra("isMultiple", isMultiple);
        }

        public LocalGalleryActivity_.IntentBuilder_ model(Serializable model) {
            return super.extra("model", model);
        }

        public LocalGalleryActivity_.IntentBuilder_ availableSize(int availableSize) {
            return super.extra("availableSize", availableSize);
        }

    }

}
