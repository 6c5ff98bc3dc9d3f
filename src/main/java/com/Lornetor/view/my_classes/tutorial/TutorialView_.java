/*
 * Concrete tutorial view that inflates view_tooltip_teacher_create_class into itself once. It has
 * no views to bind, so it never registers a listener, and onFinishInflate fires a notifier with
 * nothing registered. The build factories create the view in code and run the inflation step
 * themselves.
 */
package com.Lornetor.view.my_classes.tutorial;

import android.content.Context;
import android.util.AttributeSet;

import com.Lornetor.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TutorialView_ extends TutorialView
    implements HasViews {

    /**
     * Stops a second onFinishInflate call from inflating the layout again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public TutorialView_(Context context) {
        super(context);
        init_();
    }

    public TutorialView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public TutorialView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static TutorialView build(Context context) {
        TutorialView_ instance = new TutorialView_(context);
        // No inflater calls onFinishInflate for a view made in code, so it is called here.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_tooltip_teacher_create_class, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Only swaps the notifier in and back out. With no listener registered between the two
        // calls, the previous notifier is left as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static TutorialView build(Context context, AttributeSet attrs) {
        TutorialView_ instance = new TutorialView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static TutorialView build(Context context, AttributeSet attrs, int defStyle) {
        TutorialView_ instance = new TutorialView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

}
