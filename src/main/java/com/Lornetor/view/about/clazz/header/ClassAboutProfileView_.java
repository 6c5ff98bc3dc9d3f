/*
 * Concrete ClassAboutProfileView that inflates view_about_header into itself and fills in the
 * three text fields. Construction registers the instance with a private OnViewChangedNotifier. The
 * first onFinishInflate inflates the layout and fires it, and onViewChanged then looks up the
 * views and connects the change-profile click. The build factories run onFinishInflate for views
 * made in code.
 */
package com.Lornetor.view.about.clazz.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.Lornetor.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClassAboutProfileView_
    extends ClassAboutProfileView
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on first inflation so a second onFinishInflate call does not add the layout again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();


    public ClassAboutProfileView_(Context context) {
        super(context);
        init_();
    }

    public ClassAboutProfileView_(Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ClassAboutProfileView_(Context context, android.util.AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static ClassAboutProfileView build(Context context) {
        ClassAboutProfileView_ instance = new ClassAboutProfileView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_about_header, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this instance's notifier current just long enough for registration to bind here,
        // then puts back whatever notifier was active.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static ClassAboutProfileView build(Context context, AttributeSet attrs) {
        ClassAboutProfileView_ instance = new ClassAboutProfileView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ClassAboutProfileView build(Context context, AttributeSet attrs, int defStyle) {
        ClassAboutProfileView_ instance = new ClassAboutProfileView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * No after-views step follows the lookups, since ClassAboutProfileView declares none.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        titleView = ((TextView) hasViews.findViewById(R.id.title));
        changeProfileView = ((TextView) hasViews.findViewById(R.id.change_profile));
        subTitleView = ((TextView) hasViews.findViewById(R.id.sub_title));
        // Only the link gets a click listener; the title and subtitle stay passive.
        if (changeProfileView!= null) {
            changeProfileView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    clickedChangeProfile();
                }

            }
            );
        }
    }

}
