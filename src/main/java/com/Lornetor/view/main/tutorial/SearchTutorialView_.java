/*
 * Subclass of SearchTutorialView that inflates view_tooltip_search into itself on the first
 * onFinishInflate and then fires its own notifier. Unlike InvitationView_, it registers no
 * listener with that notifier, so no fields or clicks are wired after inflation. The build methods
 * create an instance and inflate it at once for use from code.
 */
package com.Lornetor.view.main.tutorial;

import android.content.Context;
import android.util.AttributeSet;

import com.Lornetor.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressWarnings("unused")
public final class SearchTutorialView_
        extends SearchTutorialView
        implements HasViews {

    /**
     * Makes sure the layout is added only once, even if onFinishInflate is called again.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public SearchTutorialView_(Context context) {
        super(context);
        init_();
    }

    public SearchTutorialView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public SearchTutorialView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static SearchTutorialView build(Context context) {
        SearchTutorialView_ instance = new SearchTutorialView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_tooltip_search, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    /**
     * Swaps this instance's notifier in and straight back out with nothing registered in between,
     * which leaves the current notifier as it was.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static SearchTutorialView build(Context context, AttributeSet attrs) {
        SearchTutorialView_ instance = new SearchTutorialView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static SearchTutorialView build(Context context, AttributeSet attrs, int defStyle) {
        SearchTutorialView_ instance = new SearchTutorialView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

}
