/*
 * Concrete FileView that inflates the attached-file layout into itself and binds the title and
 * size text views plus the row's click handler. Each constructor registers the instance with a
 * private notifier. onFinishInflate() inflates once and fires that notifier, so onViewChanged()
 * can find the children. RepresentView builds its rows through build(Context), which calls
 * onFinishInflate(), so a row can be bound right away.
 */
package com.Lornetor.view.feed.post.header.noticeboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.Lornetor.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FileView_ extends FileView implements HasViews, OnViewChangedListener {

    /**
     * True after the first inflation; later onFinishInflate() calls only reach the superclass.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public FileView_(Context context) {
        super(context);
        init_();
    }

    public FileView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public FileView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static FileView build(Context context) {
        FileView_ instance = new FileView_(context);
        // Calling onFinishInflate() here is what inflates the layout for a view created in code.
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
        // Temporarily installs this view's notifier so the registration lands there, then restores
        // the previous one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static FileView build(Context context, AttributeSet attrs) {
        FileView_ instance = new FileView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static FileView build(Context context, AttributeSet attrs, int defStyleAttr) {
        FileView_ instance = new FileView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    public void onViewChanged(HasViews hasViews) {
        // title and size are the inherited fields that bind() writes to, so they must be assigned
        // before bind() runs.
        title = ((TextView) hasViews.findViewById(R.id.title));
        size = ((TextView) hasViews.findViewById(R.id.size));
        View view_file_container = hasViews.findViewById(R.id.file_container);
        // Without a container in the layout, no click handler is attached and taps do nothing.
        if (view_file_container != null) {
            view_file_container.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view) {
                    FileView_.this.clickFile();
                }

            });
            view_file_container.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view) {
                    FileView_.this.clickFile();
                }

            });
        }
    }

}
