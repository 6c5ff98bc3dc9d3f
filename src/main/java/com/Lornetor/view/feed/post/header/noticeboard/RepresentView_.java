/*
 * Concrete RepresentView that inflates the notice-board preview layout into itself, assigns its
 * seven child view fields and wires the name and edit clicks. The constructors register the
 * instance with a private notifier. onFinishInflate() inflates once and fires that notifier, and
 * that call runs onViewChanged(). The build() factories call onFinishInflate() themselves, so a
 * preview created in code is ready for bind() on return.
 */
package com.Lornetor.view.feed.post.header.noticeboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Lornetor.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RepresentView_ extends RepresentView implements HasViews, OnViewChangedListener {

    /**
     * Prevents a second inflation if onFinishInflate() runs again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public RepresentView_(Context context) {
        super(context);
        init_();
    }

    public RepresentView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public RepresentView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static RepresentView build(Context context) {
        RepresentView_ instance = new RepresentView_(context);
        // Creates the view in code and inflates it right away, since no XML inflater will call
        // onFinishInflate() for it.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_noticeboard_represent, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Only this view's notifier receives the registration, and the prior one is restored
        // straight after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static RepresentView build(Context context, AttributeSet attrs) {
        RepresentView_ instance = new RepresentView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static RepresentView build(Context context, AttributeSet attrs, int defStyleAttr) {
        RepresentView_ instance = new RepresentView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    public void onViewChanged(HasViews hasViews) {
        // All seven fields must be assigned before either bind() in the parent touches them.
        date = ((TextView) hasViews.findViewById(R.id.date));
        name = ((TextView) hasViews.findViewById(R.id.name));
        actionContainer = ((LinearLayout) hasViews.findViewById(R.id.action_container));
        progressContainer = ((LinearLayout) hasViews.findViewById(R.id.progress_container));
        editMessage = ((TextView) hasViews.findViewById(R.id.edit_message));
        content = ((TextView) hasViews.findViewById(R.id.content));
        attachedFiles = ((LinearLayout) hasViews.findViewById(R.id.attached_files));
        // The name is both a label and the profile tap target; clickedProfile() ignores taps while
        // no notice is bound.
        if (name != null) {
            name.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view) {
                    RepresentView_.this.clickedProfile();
                }
            });
        }
        // The edit control is looked up only for its click; no field keeps it.
        View view_edit = hasViews.findViewById(R.id.edit);
        if (view_edit != null) {
            view_edit.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view) {
                    RepresentView_.this.clickedEdit();
                }

            });
        }
    }

}
