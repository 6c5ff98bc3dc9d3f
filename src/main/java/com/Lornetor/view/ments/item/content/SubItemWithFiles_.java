/*
 * Inflates R.layout.sub_item_ment_with_files into itself, binds the content text and the
 * attachedFiles container, sends taps on the text to clickedContent, and then calls loadViews.
 * Constructors register on a per-instance notifier, and onFinishInflate inflates once and fires
 * it. The build factories call onFinishInflate themselves for views made in code.
 */
package com.Lornetor.view.ments.item.content;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Lornetor.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SubItemWithFiles_
    extends SubItemWithFiles
    implements HasViews, OnViewChangedListener
{

    /**
     * True after the first inflation, so later onFinishInflate calls only reach the superclass.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public SubItemWithFiles_(Context context) {
        super(context);
        init_();
    }

    public SubItemWithFiles_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public SubItemWithFiles_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * The returned view already has attachedFiles bound, which SubItemWithFiles.bind needs before
     * it calls removeAllViews.
     */
    public static SubItemWithFiles build(Context context) {
        SubItemWithFiles_ instance = new SubItemWithFiles_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.sub_item_ment_with_files, this);
            // Must come after inflation, so the lookups in onViewChanged find the children.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registration goes only to this instance's notifier; the previous static notifier is then
        // put back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static SubItemWithFiles build(Context context, AttributeSet attrs) {
        SubItemWithFiles_ instance = new SubItemWithFiles_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static SubItemWithFiles build(Context context, AttributeSet attrs, int defStyle) {
        SubItemWithFiles_ instance = new SubItemWithFiles_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        content = ((TextView) hasViews.findViewById(R.id.content));
        // bind uses this field without a null check, so the layout must contain attached_files.
        attachedFiles = ((LinearLayout) hasViews.findViewById(R.id.attached_files));
        if (content != null) {
            content.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    SubItemWithFiles_.this.clickedContent();
                }

            });
        }
        // Runs after both fields and the content listener are set.
        loadViews();
    }

}
