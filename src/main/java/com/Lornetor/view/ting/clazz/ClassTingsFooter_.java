/*
 * Subclass that inflates the footer layout into itself and binds its four views. Each constructor
 * registers the view with its own notifier. Inflation, either by the layout inflater or through
 * build, notifies that notifier, and onViewChanged then fills the base and local view fields.
 */
package com.Lornetor.view.ting.clazz;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Lornetor.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClassTingsFooter_
    extends ClassTingsFooter
    implements HasViews, OnViewChangedListener
{

    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ClassTingsFooter_(Context context) {
        super(context);
        init_();
    }

    public ClassTingsFooter_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ClassTingsFooter_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    /**
     * A view created in code gets no onFinishInflate call from an inflater, so build calls it to
     * inflate and bind the layout.
     */
    public static ClassTingsFooter build(Context context) {
        ClassTingsFooter_ instance = new ClassTingsFooter_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // The flag makes inflation happen only once, even if onFinishInflate runs again.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_loading_footer_class_tings, this);
            onViewChangedNotifier_ .notifyViewChanged(this);
        }
        // Called after binding, so the base class sees its view fields already set.
        super.onFinishInflate();
    }

    private void init_() {
        // Swapping the static notifier sends the registration to this instance's notifier, and the
        // previous notifier is then restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static ClassTingsFooter build(Context context, AttributeSet attrs) {
        ClassTingsFooter_ instance = new ClassTingsFooter_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ClassTingsFooter build(Context context, AttributeSet attrs, int defStyleAttr) {
        ClassTingsFooter_ instance = new ClassTingsFooter_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // noContentView, progressContainer and spaceView are base-class fields; all four lookups
        // use ids from the layout just inflated.
        noContentView = ((TextView) hasViews.findViewById(R.id.no_content));
        progressContainer = ((LinearLayout) hasViews.findViewById(R.id.progress_container));
        spaceView = hasViews.findViewById(R.id.space_view);
        tingContainer = ((LinearLayout) hasViews.findViewById(R.id.ting_container));
    }

}
