/*
 * Concrete ItemFile that inflates R.layout.view_attached_file into itself on the first
 * onFinishInflate call and then binds its fields. Each constructor registers this object with a
 * private notifier. Inflation fires that notifier, which runs onViewChanged. There the three views
 * are looked up, the cancel icon is connected to clickFile, and loadViews runs last, once
 * cancelView is set.
 */
package com.Lornetor.view.ment.write.components.content.attachment.files;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.Lornetor.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ItemFile_
    extends ItemFile
    implements HasViews, OnViewChangedListener
{

    /**
     * Keeps the layout from being inflated twice when build and the framework both call
     * onFinishInflate.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ItemFile_(Context context) {
        super(context);
        init_();
    }

    public ItemFile_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ItemFile_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * Returns a row that is already inflated and bound, ready for bind and setListener.
     */
    public static ItemFile build(Context context) {
        ItemFile_ instance = new ItemFile_(context);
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

    /**
     * Registers this object on its own notifier while that notifier is current, then restores the
     * previous one.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static ItemFile build(Context context, AttributeSet attrs) {
        ItemFile_ instance = new ItemFile_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ItemFile build(Context context, AttributeSet attrs, int defStyle) {
        ItemFile_ instance = new ItemFile_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        titleView = ((TextView) hasViews.findViewById(R.id.title));
        sizeView = ((TextView) hasViews.findViewById(R.id.size));
        cancelView = ((ImageView) hasViews.findViewById(R.id.cancel));
        // If the layout has no cancel view, no click is connected, and loadViews would then fail
        // when it sets the visibility.
        if (cancelView!= null) {
            cancelView.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    clickFile();
                }

            });
        }
        // Must follow the field assignments, because loadViews uses cancelView.
        loadViews();
    }

}
