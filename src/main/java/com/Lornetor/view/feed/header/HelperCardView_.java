/*
 * A concrete HelperCardView that fills itself from the feed_header_helper_card layout, binds
 * introduce and button by id, and wires the close and action clicks to clickedClose and
 * clickedStartClass. Construction registers the instance with its own OnViewChangedNotifier. The
 * first onFinishInflate inflates the layout and fires that notifier, which calls onViewChanged to
 * bind the fields and then fill in the texts. The static build methods run the same sequence for
 * cards created in code.
 */
package com.Lornetor.view.feed.header;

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
    implements HasViews, OnViewChangedListener
{

    /**
     * Makes onFinishInflate inflate and bind only once, however many times it is called.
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

    public HelperCardView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * Factory for cards created in code: calling onFinishInflate right away means the texts and
     * click listeners are in place by the time build returns.
     */
    public static HelperCardView build(Context context) {
        HelperCardView_ instance_ = new HelperCardView_(context);
        instance_.onFinishInflate();
        return instance_;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.feed_header_helper_card, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    /**
     * Makes this instance's notifier the current one just long enough to register itself, then
     * restores the previous one, so the registration does not land on a notifier that belongs to
     * another view.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    public static HelperCardView build(Context context, AttributeSet attrs) {
        HelperCardView_ instance_ = new HelperCardView_(context, attrs);
        instance_.onFinishInflate();
        return instance_;
    }

    public static HelperCardView build(Context context, AttributeSet attrs, int defStyle) {
        HelperCardView_ instance_ = new HelperCardView_(context, attrs, defStyle);
        instance_.onFinishInflate();
        return instance_;
    }

    /**
     * Click wiring skips any id missing from the layout instead of failing.
     */
    @Override
    public void onViewChanged(final HasViews hasViews) {
        introduce = ((TextView) hasViews.findViewById(R.id.introduce));
        button = ((Button) hasViews.findViewById(R.id.button));
        {
            View view = hasViews.findViewById(R.id.close);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HelperCardView_.this.clickedClose();
                    }
                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.button);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HelperCardView_.this.clickedStartClass();
                    }
                });
            }
        }
        // Must come last, because loadViews writes to introduce and button, which are only
        // assigned at the top of this method.
        loadViews();
    }

}
