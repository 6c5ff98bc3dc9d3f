/*
 * Builds the scheduled item view and wires it to ItemScheduled. Construction registers the
 * instance on its own view-change notifier, onFinishInflate inflates item_noticeboard_scheduled
 * once and fires that notifier, and onViewChanged fills the six view fields and attaches click
 * handlers. Name clicks go to clickedProfile and overflow clicks to clickedModify, while message
 * links go through the span listener in the superclass. Each build method constructs the view and
 * then calls onFinishInflate, so bind can be used right away.
 */
package com.Lornetor.view.noticeboard.clazz.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Lornetor.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ItemScheduled_
    extends ItemScheduled
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first inflation, so later onFinishInflate calls, whether direct from build or
     * from the framework after XML inflation, only run the superclass step.
     */
    private boolean alreadyInflated_ = false;

    /**
     * Belongs to this instance; onFinishInflate fires it so that it calls onViewChanged with this
     * view as the source of views.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ItemScheduled_(Context context) {
        super(context);
        init_();
    }

    public ItemScheduled_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ItemScheduled_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static ItemScheduled build(Context context) {
        ItemScheduled_ instance_ = new ItemScheduled_(context);
        instance_.onFinishInflate();
        return instance_;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_noticeboard_scheduled, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registers this view on its own notifier by making it current briefly, then restores
        // whichever notifier was current before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static ItemScheduled build(Context context, AttributeSet attrs) {
        ItemScheduled_ instance_ = new ItemScheduled_(context, attrs);
        instance_.onFinishInflate();
        return instance_;
    }

    public static ItemScheduled build(Context context, AttributeSet attrs, int defStyle) {
        ItemScheduled_ instance_ = new ItemScheduled_(context, attrs, defStyle);
        instance_.onFinishInflate();
        return instance_;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        overflow = ((LinearLayout) hasViews.findViewById(R.id.overflow));
        createdBy = ((TextView) hasViews.findViewById(R.id.created_by));
        name = ((TextView) hasViews.findViewById(R.id.name));
        content = ((TextView) hasViews.findViewById(R.id.content));
        date = ((TextView) hasViews.findViewById(R.id.date));
        attachedFiles = ((LinearLayout) hasViews.findViewById(R.id.attached_files));
        {
            View view = hasViews.findViewById(R.id.name);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ItemScheduled_.this.clickedProfile();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.overflow);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ItemScheduled_.this.clickedModify();
                    }

                }
                );
            }
        }
    }

}
