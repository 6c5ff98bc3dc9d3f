/*
 * Concrete subclass of SubItemFooterOnlyComment that inflates its footer layout and wires it up.
 * Each constructor registers the instance with its own OnViewChangedNotifier. onFinishInflate
 * inflates the layout once and fires that notifier, so onViewChanged can look up the comment,
 * overflow, count and container views and send taps to comment and overflow. The build factories
 * run onFinishInflate themselves for instances made in code.
 */
package com.Lornetor.view.ments.item.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.Lornetor.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SubItemFooterOnlyComment_
        extends SubItemFooterOnlyComment
        implements HasViews, OnViewChangedListener
{

    /**
     * Guards onFinishInflate so the layout is added only on the first call.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public SubItemFooterOnlyComment_(Context context) {
        super(context);
        init_();
    }

    public SubItemFooterOnlyComment_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public SubItemFooterOnlyComment_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    /**
     * An instance made in code is not inflated by the framework, so onFinishInflate is called here
     * before returning.
     */
    public static SubItemFooterOnlyComment build(Context context) {
        SubItemFooterOnlyComment_ instance = new SubItemFooterOnlyComment_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.sub_item_ment_round_footer_only_comment, this);
            // onViewChanged fires only after inflation, because its lookups need the children to
            // exist.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this view's notifier current only while registering, then restores the earlier
        // one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static SubItemFooterOnlyComment build(Context context, AttributeSet attrs) {
        SubItemFooterOnlyComment_ instance = new SubItemFooterOnlyComment_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static SubItemFooterOnlyComment build(Context context, AttributeSet attrs, int defStyleAttr) {
        SubItemFooterOnlyComment_ instance = new SubItemFooterOnlyComment_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields are filled before the listeners are attached. Any id the layout lacks leaves its
        // field null and skips that listener.
        commentText = ((TextView) hasViews.findViewById(R.id.comment));
        overflowIcon = ((ImageView) hasViews.findViewById(R.id.overflow));
        commentCountText = ((TextView) hasViews.findViewById(R.id.comment_count));
        displayContainer = hasViews.findViewById(R.id.display_container);
        if (commentText != null) {
            commentText.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    SubItemFooterOnlyComment_.this.comment();
                }

            });
        }
        if (overflowIcon != null) {
            overflowIcon.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    SubItemFooterOnlyComment_.this.overflow(view);
                }

            });
        }
    }

}
