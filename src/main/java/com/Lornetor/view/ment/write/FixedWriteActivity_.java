/*
 * Subclass of FixedWriteActivity that adds AndroidAnnotations wiring: it injects the presenter,
 * the activity manager and the intent extras, sets the layout and binds the toolbar. onCreate
 * registers this class with its own view-change notifier, so the later setContentView leads to
 * onViewChanged, which finds the toolbar and calls loadViews. Extras are read into the inherited
 * fields before super.onCreate and again whenever setIntent replaces the intent. The nested
 * IntentBuilder_ writes each value under the key this class reads back, and it launches from a
 * context, a platform fragment or a support fragment.
 */
package com.Lornetor.view.ment.write;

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
import com.Lornetor.model.Clazz;
import com.Lornetor.model.Outer;
import com.Lornetor.model.School;
import com.Lornetor.model.Ting;
import com.Lornetor.model.Topic;
import com.Lornetor.model.User;
import com.Lornetor.model.Video;
import com.Lornetor.view.defaults.BasePresenter_;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FixedWriteActivity_ extends FixedWriteActivity
    implements HasViews, OnViewChangedListener {
    public static final String TING_EXTRA = "ting";

    public static final String VIDEO_EXTRA = "video";

    public static final String ALBUM_ID_EXTRA = "id";

    public static final String PHOTOS_EXTRA = "photos";

    public static final String TOPIC_EXTRA = "topic";

    public static final String USER_EXTRA = "user";

    public static final String SCHOOL_EXTRA = "school";

    public static final String CLAZZ_EXTRA = "clazz";

    public static final String OUTER_EXTRA = "outer";

    public static final String OP_EXTRA = "type";

    /**
     * Per-instance notifier; the static replaceNotifier swap in onCreate makes it the one that
     * receives this activity's registration.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ registers this listener with the installed notifier, and restoring the previous
        // notifier after super.onCreate leaves the static slot as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Injection runs before super.onCreate, so the presenter, the manager and the extras are
        // already set when the base onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here fires notifyViewChanged, so onViewChanged and loadViews run only
        // after super.onCreate has finished.
        this.setContentView(R.layout.activity_default);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mBasePresenter = BasePresenter_.getInstance_(this);
        cActivityManager = CActivityManager_.getInstance_(this);
        injectExtras_();
    }

    /**
     * Each setContentView overload notifies only after the content is set, so the findViewById in
     * onViewChanged can reach the toolbar.
     */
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

    /**
     * Each entry point returns a fresh builder bound to the given context or fragment.
     */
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
        // Only below API 5, where Activity lacks onBackPressed dispatch, does the first back key
        // event call onBackPressed; repeated events are ignored. The event is passed to
        // super.onKeyDown in every case.
        if (SdkVersionHelper.getSdkInt() < Build.VERSION_CODES.ECLAIR) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    if (event.getRepeatCount() == 0) {
                        onBackPressed();
                    }
                    break;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The toolbar is looked up first, so it is set by the time loadViews runs.
        mToolbar = ((Toolbar) hasViews.findViewById(R.id.toolbar));
        loadViews();
    }

    private void injectExtras_() {
        // With no extras bundle nothing changes; otherwise only keys that are present are
        // assigned, so a key missing from a new intent leaves the field's earlier value. A key
        // present with a null value sets its field to null.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(TING_EXTRA)) {
                ting = ((Ting) extras_.getSerializable(TING_EXTRA));
            }
            if (extras_.containsKey(VIDEO_EXTRA)) {
                video = ((Video) extras_.getSerializable(VIDEO_EXTRA));
            }
            if (extras_.containsKey(ALBUM_ID_EXTRA)) {
                albumId = (extras_.getString(ALBUM_ID_EXTRA));
            }
            if (extras_.containsKey(PHOTOS_EXTRA)) {
                photos = (extras_.getString(PHOTOS_EXTRA));
            }
            if (extras_.containsKey(TOPIC_EXTRA)) {
                topic = ((Topic) extras_.getSerializable(TOPIC_EXTRA));
            }
            if (extras_.containsKey(USER_EXTRA)) {
                user = ((User) extras_.getSerializable(USER_EXTRA));
            }
            if (extras_.containsKey(SCHOOL_EXTRA)) {
                school = ((School) extras_.getSerializable(SCHOOL_EXTRA));
            }
            if (extras_.containsKey(CLAZZ_EXTRA)) {
                clazz = ((Clazz) extras_.getSerializable(CLAZZ_EXTRA));
            }
            if (extras_.containsKey(OUTER_EXTRA)) {
                outer = ((Outer) extras_.getSerializable(OUTER_EXTRA));
            }
            if (extras_.containsKey(OP_EXTRA)) {
                op = ((FixedWriteActivity.ShowType) extras_.getSerializable(OP_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * Fluent builder in which each extra setter returns the builder; the constructor used decides
     * which one, if either, of fragment_ and fragmentSupport_ is set.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_> {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, FixedWriteActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), FixedWriteActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), FixedWriteActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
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

        /**
         * Each setter writes its value under the key constant that injectExtras_ reads, so a value
         * passed to ting(...) arrives in the ting field.
         */
        public IntentBuilder_ ting(Ting ting) {
            return super.extra(TING_EXTRA, ting);
        }

        public IntentBuilder_ video(Video video) {
            return super.extra(VIDEO_EXTRA, video);
        }

        public IntentBuilder_ albumId(String albumId) {
            return super.extra(ALBUM_ID_EXTRA, albumId);
        }

        public IntentBuilder_ photos(String photos) {
            return super.extra(PHOTOS_EXTRA, photos);
        }

        public IntentBuilder_ topic(Topic topic) {
            return super.extra(TOPIC_EXTRA, topic);
        }

        public IntentBuilder_ user(User user) {
            return super.extra(USER_EXTRA, user);
        }

        public IntentBuilder_ school(School school) {
            return super.extra(SCHOOL_EXTRA, school);
        }

        public IntentBuilder_ clazz(Clazz clazz) {
            return super.extra(CLAZZ_EXTRA, clazz);
        }

        public IntentBuilder_ outer(Outer outer) {
            return super.extra(OUTER_EXTRA, outer);
        }

        /**
         * Sets the "type" extra that picks the write screen; without it, op stays null in the
         * started activity.
         */
        public IntentBuilder_ op(FixedWriteActivity.ShowType op) {
            return super.extra(OP_EXTRA, op);
        }
    }
}
