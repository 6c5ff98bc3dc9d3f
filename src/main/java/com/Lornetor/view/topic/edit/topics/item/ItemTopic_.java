/*
 * Subclass of ItemTopic that inflates item_edit_topic into itself, looks up the color and title
 * views, and routes edit and delete clicks to clickedEdit and clickedDelete. Each constructor
 * registers the instance with its own OnViewChangedNotifier. Inflation then fires that notifier,
 * which calls onViewChanged to bind the views. The static build methods create rows from code.
 */
package com.Lornetor.view.topic.edit.topics.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.Lornetor.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ItemTopic_
    extends ItemTopic
    implements HasViews, OnViewChangedListener
{

    /**
     * Ensures the layout is inflated and the views bound at most once per instance, however many
     * times onFinishInflate runs.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ItemTopic_(Context context) {
        super(context);
        init_();
    }

    public ItemTopic_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ItemTopic_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static ItemTopic build(Context context) {
        ItemTopic_ instance = new ItemTopic_(context);
        // A view constructed in code never gets onFinishInflate from the framework, so it is
        // called here to inflate and bind the children before the row is returned.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_edit_topic, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The current notifier is held in a static slot. Swapping in this instance's notifier
        // makes registerOnViewChangedListener attach to it, and restoring the previous one
        // afterwards leaves any outer registration undisturbed.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static ItemTopic build(Context context, AttributeSet attrs) {
        ItemTopic_ instance = new ItemTopic_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ItemTopic build(Context context, AttributeSet attrs, int defStyleAttr) {
        ItemTopic_ instance = new ItemTopic_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        color = hasViews.findViewById(R.id.color);
        title = ((TextView) hasViews.findViewById(R.id.title));
        {
            // Missing edit or delete views are skipped rather than failing, so the layout decides
            // which buttons respond to clicks.
            View view = hasViews.findViewById(R.id.edit);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ItemTopic_.this.clickedEdit();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.delete);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ItemTopic_.this.clickedDelete();
                    }

                }
                );
            }
        }
    }

}
