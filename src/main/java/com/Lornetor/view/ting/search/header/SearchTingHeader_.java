/*
 * Subclass that inflates the header layout, finds the grade label and routes its clicks to
 * onClick. Each constructor registers the instance with its own notifier. onFinishInflate inflates
 * the layout once and then notifies, which runs onViewChanged to bind gradeText. The build methods
 * are for views made in code: they construct an instance and then call onFinishInflate by hand.
 */
package com.Lornetor.view.ting.search.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.Lornetor.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SearchTingHeader_
    extends SearchTingHeader
    implements HasViews, OnViewChangedListener
{

    /**
     * Keeps the layout from being inflated twice when onFinishInflate is called from both build
     * and the framework.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public SearchTingHeader_(Context context) {
        super(context);
        init_();
    }

    public SearchTingHeader_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public SearchTingHeader_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    /**
     * A view made in code never gets onFinishInflate from a layout inflater, so it is called here
     * to inflate and bind the children.
     */
    public static SearchTingHeader build(Context context) {
        SearchTingHeader_ instance_ = new SearchTingHeader_(context);
        instance_.onFinishInflate();
        return instance_;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Passing this as the root attaches the layout's children directly to this
            // LinearLayout.
            inflate(getContext(), R.layout.view_search_ting_header, this);
            // Runs onViewChanged for every listener registered on this instance's notifier, which
            // here is this view itself.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this view's notifier as the current static one so that registration lands on
        // it. It then puts the previous notifier back, so other objects being built at the same
        // time keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static SearchTingHeader build(Context context, AttributeSet attrs) {
        SearchTingHeader_ instance_ = new SearchTingHeader_(context, attrs);
        instance_.onFinishInflate();
        return instance_;
    }

    public static SearchTingHeader build(Context context, AttributeSet attrs, int defStyleAttr) {
        SearchTingHeader_ instance_ = new SearchTingHeader_(context, attrs, defStyleAttr);
        instance_.onFinishInflate();
        return instance_;
    }

    public void onViewChanged(HasViews hasViews) {
        gradeText = ((TextView) hasViews.findViewById(R.id.grade));
        // If the layout has no grade view, gradeText stays null and no click handler is attached.
        if (gradeText!= null) {
            gradeText.setOnClickListener(new View.OnClickListener() {


                @Override

                public void onClick(View view) {
                    // Goes through onClick so that its switch on the view id picks the popup
                    // action.
                    SearchTingHeader_.this.onClick(view);
                }

            });
        }
    }

}
