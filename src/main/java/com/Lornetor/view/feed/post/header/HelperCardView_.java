/*
 * Concrete HelperCardView that inflates the card layout into itself, looks up the text and the
 * button, wires both click targets and then fills in the texts. The constructors register the
 * instance with a private notifier. onFinishInflate() inflates once and fires that notifier, which
 * calls onViewChanged(). The build() factories run onFinishInflate() themselves, so a card made in
 * code is complete when it is returned.
 */
package com.Lornetor.view.feed.post.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.Lornetor.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HelperCardView_
        extends HelperCardView
        implements HasViews, OnViewChangedListener {

    /**
     * Limits inflation to the first onFinishInflate() call.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public HelperCardView_(Context context) {
        super(context);
        init_();
    }

    public HelperCardView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public HelperCardView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static HelperCardView build(Context context) {
        HelperCardView_ instance = new HelperCardView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_help_card, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The registration goes to this view's notifier only, and the previous global notifier is
        // put back right away.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static HelperCardView build(Context context, AttributeSet attrs) {
        HelperCardView_ instance = new HelperCardView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static HelperCardView build(Context context, AttributeSet attrs, int defStyleAttr) {
        HelperCardView_ instance = new HelperCardView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    public void onViewChanged(HasViews hasViews) {
        button = ((Button) hasViews.findViewById(R.id.button));
        introduce = ((TextView) hasViews.findViewById(R.id.introduce));
        // The null checks let a layout without the button or the close control still bind; those
        // clicks are then simply not wired.
        if (button != null) {
            button.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view) {
                    HelperCardView_.this.clickedStartClass();
                }

            });
        }

        // The close control has no field; it is looked up only to attach its click handler.
        View view_close_helper_card = hasViews.findViewById(R.id.close_helper_card);
        if (view_close_helper_card != null) {
            view_close_helper_card.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view) {
                    HelperCardView_.this.clickedClose();
                }
            });
        }

        // Must come last because loadViews() writes to introduce and button, which are only
        // assigned above.
        loadViews();
    }

}
