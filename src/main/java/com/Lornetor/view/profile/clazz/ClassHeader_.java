/*
 * Subclass of ClassHeader that inflates view_class_header into itself, binds the child views into
 * the parent's fields, attaches the click handlers and then calls loadViews. Each constructor
 * registers the view on its own notifier. The build factories call onFinishInflate directly so
 * views created in code also get inflated. alreadyInflated_ keeps a later onFinishInflate call
 * from the framework from inflating the layout a second time.
 */
package com.Lornetor.view.profile.clazz;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Lornetor.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClassHeader_
    extends ClassHeader
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards the one-time inflation in onFinishInflate.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ClassHeader_(Context context) {
        super(context);
        init_();
    }

    public ClassHeader_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ClassHeader_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static ClassHeader build(Context context) {
        ClassHeader_ instance = new ClassHeader_(context);
        // Views created with new do not get onFinishInflate from the framework, so it is called
        // here to inflate and bind.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Inflating with this as the root attaches the layout's children directly to this
            // view.
            inflate(getContext(), R.layout.view_class_header, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // super.onFinishInflate runs on every call, including the ones after the first inflation.
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this instance's notifier only for the registration, then restores the previous
        // one so other objects are not affected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static ClassHeader build(Context context, AttributeSet attrs) {
        ClassHeader_ instance = new ClassHeader_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ClassHeader build(Context context, AttributeSet attrs, int defStyleAttr) {
        ClassHeader_ instance = new ClassHeader_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        subTitleView = ((TextView) hasViews.findViewById(R.id.sub_title));
        aboutView = ((TextView) hasViews.findViewById(R.id.about));
        titleView = ((TextView) hasViews.findViewById(R.id.title));
        membersIconView = ((ImageView) hasViews.findViewById(R.id.members_icon));
        membersView = ((TextView) hasViews.findViewById(R.id.members));
        progressContainer = ((LinearLayout) hasViews.findViewById(R.id.progress_container));
        requestView = ((TextView) hasViews.findViewById(R.id.request));
        aboutIconView = ((ImageView) hasViews.findViewById(R.id.about_icon));
        // Handlers are attached only to views found in the layout, so a missing ID skips its click
        // instead of throwing.
        if (requestView!= null) {
            requestView.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    // Passes the click to the parent's handler, which forwards it to the listener.
                    ClassHeader_.this.clickedRequest();
                }

            });
        }
        if (membersView!= null) {
            membersView.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClassHeader_.this.clickedMembers();
                }

            });
        }
        if (aboutView!= null) {
            aboutView.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClassHeader_.this.clickedAbout();
                }

            });
        }
        // loadViews needs titleView and requestView, so it runs after all lookups.
        loadViews();
    }

}
