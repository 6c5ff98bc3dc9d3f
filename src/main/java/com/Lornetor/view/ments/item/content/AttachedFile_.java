/*
 * Subclass that inflates view_attached_file into the AttachedFile row, looks up its title, size
 * and container views, and routes clicks on the container to clickFile. Each constructor registers
 * this object with its own OnViewChangedNotifier. Inflation in onFinishInflate then fires that
 * notifier, which calls onViewChanged to fill the fields. The static build methods are how a ready
 * row is made in code, since they run onFinishInflate themselves.
 */
package com.Lornetor.view.ments.item.content;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.Lornetor.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AttachedFile_
        extends AttachedFile
        implements HasViews, OnViewChangedListener
{

    /**
     * onFinishInflate may be reached both from build and from the framework after XML inflation;
     * this flag keeps the layout from being added twice.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public AttachedFile_(Context context) {
        super(context);
        init_();
    }

    public AttachedFile_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public AttachedFile_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static AttachedFile build(Context context) {
        AttachedFile_ instance = new AttachedFile_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_attached_file, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this view's notifier only long enough to register the listener, then restores
        // whichever notifier was current, so outer views being built keep their own registrations.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static AttachedFile build(Context context, AttributeSet attrs) {
        AttachedFile_ instance = new AttachedFile_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static AttachedFile build(Context context, AttributeSet attrs, int defStyle) {
        AttachedFile_ instance = new AttachedFile_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        title = ((TextView) hasViews.findViewById(R.id.title));
        size = ((TextView) hasViews.findViewById(R.id.size));
        View view_ = hasViews.findViewById(R.id.file_container);
        if (view_!= null) {
            view_.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    clickFile();
                }

            });
        }
    }

}
