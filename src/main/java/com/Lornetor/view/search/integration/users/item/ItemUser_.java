/*
 * Subclass of ItemUser that inflates the row layout into itself and wires up its views. Each
 * constructor registers the instance as a view-change listener on its own notifier. The first
 * onFinishInflate inflates the layout and fires that notifier, which calls onViewChanged to look
 * up the title, subtitle and image views and then run loadViews. The static build methods
 * construct an instance and trigger onFinishInflate at once, so code that creates rows by hand
 * gets a fully bound view.
 */
package com.Lornetor.view.search.integration.users.item;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.Lornetor.R;
import com.makeramen.roundedimageview.RoundedImageView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ItemUser_
    extends ItemUser
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards against inflating twice, since onFinishInflate can be reached once from build and
     * again from the framework when the view comes from XML.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ItemUser_(Context context) {
        super(context);
        init_();
    }

    public ItemUser_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ItemUser_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public ItemUser_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    /**
     * Views created in code never get onFinishInflate from the framework, so it is called here to
     * inflate and bind the views before the instance is returned.
     */
    public static ItemUser build(Context context) {
        ItemUser_ instance = (new ItemUser_(context));
        instance.onFinishInflate();
        return instance;
    }

    @Override

    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_default_title_bottom, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Temporarily installs this view's notifier as the current one so that the registration
        // lands on it. The previous notifier is then restored so that an enclosing component's
        // registrations are not redirected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static ItemUser build(Context context, AttributeSet attrs) {
        ItemUser_ instance = (new ItemUser_(context, attrs));
        instance.onFinishInflate();
        return instance;
    }

    public static ItemUser build(Context context, AttributeSet attrs, int defStyleAttr) {
        ItemUser_ instance = (new ItemUser_(context, attrs, defStyleAttr));
        instance.onFinishInflate();
        return instance;
    }

    public static ItemUser build(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        ItemUser_ instance = (new ItemUser_(context, attrs, defStyleAttr, defStyleRes));
        instance.onFinishInflate();
        return instance;
    }

    @Override

    public void onViewChanged(HasViews hasViews) {
        titleView = ((TextView) hasViews.findViewById(R.id.title));
        subTitleView = ((TextView) hasViews.findViewById(R.id.sub_title));
        imageView = ((RoundedImageView) hasViews.findViewById(R.id.image));
        loadViews();
    }

}
