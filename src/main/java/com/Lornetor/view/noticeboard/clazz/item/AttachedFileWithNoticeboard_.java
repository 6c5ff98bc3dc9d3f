/*
 * Builds AttachedFileWithNoticeboard views through AndroidAnnotations. The constructors register
 * this view with its own change notifier. Then onFinishInflate inflates view_attached_file into
 * the view once and fires that notifier. This calls onViewChanged, which fills the title and size
 * fields and wires the click on file_container. The build factories call onFinishInflate
 * themselves, so views made in code are ready before bind is called.
 */
package com.Lornetor.view.noticeboard.clazz.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.Lornetor.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AttachedFileWithNoticeboard_
        extends AttachedFileWithNoticeboard
        implements HasViews, OnViewChangedListener {

    /**
     * Guards against inflating the layout a second time when onFinishInflate is called again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public AttachedFileWithNoticeboard_(Context context) {
        super(context);
        init_();
    }

    public AttachedFileWithNoticeboard_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public AttachedFileWithNoticeboard_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * Views created in code do not get onFinishInflate from the framework, so it is called here
     * before the view is returned.
     */
    public static AttachedFileWithNoticeboard build(Context context) {
        AttachedFileWithNoticeboard_ instance = new AttachedFileWithNoticeboard_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // The layout is inflated with this view as the parent, so its children become this
            // view's children.
            inflate(getContext(), R.layout.view_attached_file, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // The parent's onFinishInflate runs on every call, even when inflation is skipped.
        super.onFinishInflate();
    }

    private void init_() {
        // The static notifier is swapped for this instance's own while the view registers itself,
        // then the previous one is restored. As a result, only this view's notifier calls its
        // onViewChanged.
        OnViewChangedNotifier previousNotifier =
                OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static AttachedFileWithNoticeboard build(
            Context context,
            AttributeSet attrs,
            int defStyle) {
        AttachedFileWithNoticeboard_ instance = new AttachedFileWithNoticeboard_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    public static AttachedFileWithNoticeboard build(
            Context context,
            AttributeSet attrs) {
        AttachedFileWithNoticeboard_ instance = new AttachedFileWithNoticeboard_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // These fields are inherited from AttachedFile and must be set here before bind writes to
        // them.
        size = (TextView) hasViews.findViewById(R.id.size);
        title = (TextView) hasViews.findViewById(R.id.title);
        View fileContainer = hasViews.findViewById(R.id.file_container);
        if (fileContainer != null) {
            // A View keeps only one click listener, so the block below replaces this one. A tap
            // still runs clickFile once.
            fileContainer.setOnClickListener(
                    new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            clickFile();
                        }
                    });
        }
        {
            View view = hasViews.findViewById(R.id.file_container);
            if (view != null) {
                view.setOnClickListener(
                        new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                clickFile();
                            }
                        }
                );
            }
        }
    }
}
