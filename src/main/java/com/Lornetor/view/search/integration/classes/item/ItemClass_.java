/*
 * Gives ItemClass a way to be built in code, and then fills in its view fields. Each constructor
 * registers the instance with its own notifier. onFinishInflate inflates the row layout once and
 * then fires that notifier, which calls onViewChanged. onViewChanged looks up the three child
 * views and calls loadViews. The static build methods construct the view and call onFinishInflate
 * straight away, so a view made in code is ready to bind as soon as it is returned.
 */
package com.Lornetor.view.search.integration.classes.item;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.Lornetor.R;
import com.makeramen.roundedimageview.RoundedImageView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ItemClass_
    extends ItemClass
    implements HasViews, OnViewChangedListener
{

    /**
     * This guard keeps the layout from being inflated twice. That matters when both build and the
     * framework call onFinishInflate on the same view.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ItemClass_(Context context) {
        super(context);
        init_();
    }

    public ItemClass_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ItemClass_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public ItemClass_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    /**
     * A view made with new never gets onFinishInflate from the framework. Calling it here is what
     * inflates the children and injects the fields.
     */
    public static ItemClass build(Context context) {
        ItemClass_ instance = new ItemClass_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // On the first call the layout is added as children of this view, and the listener is
        // notified. Later calls skip straight to the superclass.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_default_title_bottom_with_search_class, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    /**
     * The static notifier is swapped for this instance's notifier just long enough to register
     * this view as its listener. Then the previous notifier is restored, so nothing global is left
     * changed.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static ItemClass build(Context context, AttributeSet attrs) {
        ItemClass_ instance = new ItemClass_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ItemClass build(Context context, AttributeSet attrs, int defStyleAttr) {
        ItemClass_ instance = new ItemClass_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    public static ItemClass build(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        ItemClass_ instance = new ItemClass_(context, attrs, defStyleAttr, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The casts follow the widget types used in the layout. A view id missing from the layout
        // would leave the field null.
        titleView = ((TextView) hasViews.findViewById(R.id.title));
        subTitleView = ((TextView) hasViews.findViewById(R.id.sub_title));
        imageView = ((RoundedImageView) hasViews.findViewById(R.id.image));
        // loadViews has to run after the fields are assigned, because it depends on the injected
        // views being ready.
        loadViews();
    }

}
