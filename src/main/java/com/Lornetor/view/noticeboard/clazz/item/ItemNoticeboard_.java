/*
 * Builds the regular noticeboard item view on top of ItemNoticeboard. Construction registers the
 * instance on its own view-change notifier, onFinishInflate inflates item_noticeboard once and
 * fires that notifier, and onViewChanged fills seven view fields and attaches three click
 * handlers. The overflow, name and number_of_reader views call clickedModify, clickedProfile and
 * clickedReaders in turn. The static build methods call the constructor and onFinishInflate in
 * sequence, so callers receive a view whose fields are already set.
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

public final class ItemNoticeboard_
    extends ItemNoticeboard
    implements HasViews, OnViewChangedListener
{

    /**
     * Keeps inflation to one pass; without it, a view made through build and then finished by the
     * framework would hold two copies of the layout.
     */
    private boolean alreadyInflated_ = false;

    /**
     * Owned by this instance and fired only from onFinishInflate, so onViewChanged runs once this
     * view's layout has been inflated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ItemNoticeboard_(Context context) {
        super(context);
        init_();
    }

    public ItemNoticeboard_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ItemNoticeboard_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static ItemNoticeboard build(Context context) {
        ItemNoticeboard_ instance_ = new ItemNoticeboard_(context);
        instance_.onFinishInflate();
        return instance_;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_noticeboard, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Temporarily replaces the static current notifier so registerOnViewChangedListener
        // attaches this view to its own notifier, then restores the previous one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static ItemNoticeboard build(Context context, AttributeSet attrs) {
        ItemNoticeboard_ instance_ = new ItemNoticeboard_(context, attrs);
        instance_.onFinishInflate();
        return instance_;
    }

    public static ItemNoticeboard build(Context context, AttributeSet attrs, int defStyle) {
        ItemNoticeboard_ instance_ = new ItemNoticeboard_(context, attrs, defStyle);
        instance_.onFinishInflate();
        return instance_;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        overflow = ((LinearLayout) hasViews.findViewById(R.id.overflow));
        content = ((TextView) hasViews.findViewById(R.id.content));
        attachedFiles = ((LinearLayout) hasViews.findViewById(R.id.attached_files));
        numberOfReader = ((TextView) hasViews.findViewById(R.id.number_of_reader));
        createdBy = ((TextView) hasViews.findViewById(R.id.created_by));
        date = ((TextView) hasViews.findViewById(R.id.date));
        name = ((TextView) hasViews.findViewById(R.id.name));
        {
            View view = hasViews.findViewById(R.id.overflow);
            // A missing view skips its handler instead of throwing.
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ItemNoticeboard_.this.clickedModify();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.name);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ItemNoticeboard_.this.clickedProfile();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.number_of_reader);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ItemNoticeboard_.this.clickedReaders();
                    }

                }
                );
            }
        }
    }

}
