/*
 * Extends ProfileSettingsActivity to wire injected fields, find the toolbar and build launch
 * intents. onCreate makes its own OnViewChangedNotifier current while init_ and the base onCreate
 * run, so the activity registers itself with that notifier. Each setContentView overload then
 * fires the notifier, and onViewChanged finds the toolbar and calls loadViews, which starts the
 * fragment. IntentBuilder_ targets this class, and its startForResult launches from whichever
 * support fragment, platform fragment, activity or plain context it was built with.
 */
package com.Lornetor.view.settings.profile;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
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

public final class ProfileSettingsActivity_
    extends ProfileSettingsActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * This notifier reaches onViewChanged only because init_ registered the activity on it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The previous notifier is restored only after super.onCreate, so registrations made
        // during base creation also land on this activity's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.
                replaceNotifier(onViewChangedNotifier_);

        init_(savedInstanceState);

        super.onCreate(savedInstanceState);

        OnViewChangedNotifier.replaceNotifier(previousNotifier);

        // Setting the layout here fires the notifier, so toolbar lookup and loadViews happen after
        // init_ has filled the injected fields.
        setContentView(R.layout.activity_default);
    }

    private void init_(Bundle savedInstanceState)
    {
        OnViewChangedNotifier.registerOnViewChangedListener(this);

        // Fields declared in the base classes are filled from their getInstance_ factories, with
        // this activity as context.
        cActivityManager = CActivityManager_.getInstance_(this);
        mBasePresenter = BasePresenter_.getInstance_(this);
    }

    /**
     * Every overload notifies after the content is set, so onViewChanged sees the new hierarchy.
     * Calling setContentView again runs loadViews and execute again.
     */
    @Override
    public void setContentView(int layoutResID)
    {
        super.setContentView(layoutResID);

        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params)
    {
        super.setContentView(view, params);

        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view)
    {
        super.setContentView(view);

        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static IntentBuilder_ intent(Context context)
    {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment)
    {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(android.support.v4.app.Fragment fragment)
    {
        return new IntentBuilder_(fragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Below ECLAIR, a first non-repeated back key press is turned into onBackPressed, and the
        // event still goes on to the base handler.
        if ((SdkVersionHelper.getSdkInt() < Build.VERSION_CODES.ECLAIR) && (keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0))
        {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews)
    {
        mToolbar = (Toolbar) hasViews.findViewById( R.id.toolbar );
        loadViews();

    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {
        /**
         * Each constructor sets at most one of these, and startForResult checks them in order to
         * choose the launcher.
         */
        private android.support.v4.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public IntentBuilder_(Context context)
        {
            super(context, ProfileSettingsActivity_.class);
        }

        public IntentBuilder_(Fragment fragment)
        {
            super(fragment.getActivity(), ProfileSettingsActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment)
        {
            super(fragment.getActivity(), ProfileSettingsActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode)
        {
            if (fragmentSupport_ != null)
            {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            }
            else if (fragment_ != null)
            {
                // The overload taking an options Bundle exists only from JELLY_BEAN, so older
                // devices use the call without lastOptions.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                }
                else
                {
                    fragment_.startActivityForResult(intent, requestCode);
                }
            }
            else if (context instanceof Activity)
            {
                Activity activity = (Activity) context;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                {
                    activity.startActivityForResult(intent, requestCode, lastOptions);
                }
                else
                {
                    activity.startActivityForResult(intent, requestCode);
                }
            }
            else
            {
                // A context that is not an activity cannot receive a result, so this branch starts
                // the activity normally and ignores requestCode.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                {
                    context.startActivity(intent, lastOptions);
                }
                else
                {
                    context.startActivity(intent);
                }
            }
        }
    }
}
