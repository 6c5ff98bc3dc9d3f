/*
 * Concrete footer that inflates its own layout and binds its child views. Each constructor
 * registers the instance with a private notifier. Inflation fires that notifier, which calls
 * onViewChanged to look up the child views and then run loadViews. The fields the parent reads are
 * set only after this chain has run, so code that builds the footer should go through build, which
 * inflates at once.
 */
package com.Lornetor.view.profile.clazz.mores;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Lornetor.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClassMoresFooter_ extends ClassMoresFooter
        implements HasViews, OnViewChangedListener {

    /**
     * onFinishInflate can be reached more than once, so this flag keeps the layout from being
     * inflated twice.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ClassMoresFooter_(Context context) {
        super(context);
        init_();
    }

    public ClassMoresFooter_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ClassMoresFooter_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static ClassMoresFooter build(Context context) {
        ClassMoresFooter_ instance = new ClassMoresFooter_(context);
        // A view created in code gets no framework onFinishInflate call, so it is called here to
        // inflate the layout and bind the views before the instance is returned.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_loading_footer_with_holder, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The static current notifier is swapped in so the registration lands on this instance's
        // notifier, and the previous one is put back so other views keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static ClassMoresFooter build(Context context, AttributeSet attrs) {
        ClassMoresFooter_ instance = new ClassMoresFooter_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ClassMoresFooter build(Context context, AttributeSet attrs, int defStyle) {
        ClassMoresFooter_ instance = new ClassMoresFooter_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // All four fields must be assigned before loadViews runs, since that inherited setup works
        // with the bound views.
        progressContainer = ((LinearLayout) hasViews.findViewById(R.id.progress_container));
        holderView = hasViews.findViewById(R.id.holder_view);
        spaceView = hasViews.findViewById(R.id.space_view);
        noContentView = ((TextView) hasViews.findViewById(R.id.no_content));
        loadViews();
    }
}
