/*
 * Builds ItemDraft views through AndroidAnnotations. Each constructor registers the view with its
 * own change notifier. onFinishInflate inflates item_noticeboard_draft once and fires that
 * notifier. This calls onViewChanged, which looks up the row's widgets and connects the edit,
 * overflow and name taps to ItemDraft's handlers. The build factories call onFinishInflate
 * directly, so a draft row made in code has its widgets before the adapter calls bind.
 */
package com.Lornetor.view.noticeboard.clazz.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Lornetor.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ItemDraft_
        extends ItemDraft
        implements HasViews, OnViewChangedListener {

    /**
     * Set on the first onFinishInflate so later calls skip inflation and notification.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ItemDraft_(Context context) {
        super(context);
        init_();
    }

    public ItemDraft_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ItemDraft_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * Calls onFinishInflate itself because a view made in code is not finished by an XML inflater.
     */
    public static ItemDraft build(Context context) {
        ItemDraft_ instance = new ItemDraft_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // The notifier fires only after inflation, because onViewChanged needs the inflated
        // children.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_noticeboard_draft, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    /**
     * This instance's notifier is made current only while it registers, then the previous one is
     * put back. As a result, only this row's notifier calls its onViewChanged.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier =
                OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static ItemDraft build(
            Context context,
            AttributeSet attrs,
            int defStyle) {
        ItemDraft_ instance = new ItemDraft_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    public static ItemDraft build(
            Context context,
            AttributeSet attrs) {
        ItemDraft_ instance = new ItemDraft_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // These lookups set the fields that bind writes to. A view id missing from the layout
        // leaves its field null.
        createdBy = (TextView) hasViews.findViewById(R.id.created_by);
        date = (TextView) hasViews.findViewById(R.id.date);
        content = (TextView) hasViews.findViewById(R.id.content);
        editContainer = (RelativeLayout) hasViews.findViewById(R.id.edit_container);
        overflow = (LinearLayout) hasViews.findViewById(R.id.overflow);
        name = (TextView) hasViews.findViewById(R.id.name);
        // The edit button is looked up locally because ItemDraft keeps no field for it, only for
        // its container.
        View editView = hasViews.findViewById(R.id.edit);
        if (editView != null) {
            editView.setOnClickListener(
                    new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            clickedEdit();
                        }
                    });
        }
        // The overflow and name fields found above are reused as click targets, each guarded
        // against a missing view.
        if (overflow != null) {
            overflow.setOnClickListener(
                    new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            clickedModify();
                        }
                    });
        }
        if (name != null) {
            name.setOnClickListener(
                    new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            clickedProfile();
                        }
                    });
        }
    }
}
