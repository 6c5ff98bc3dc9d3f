/*
 * Concrete ItemClass that inflates item_default_title_top into itself and looks up its child
 * views. Each constructor registers the instance as a listener on its own notifier.
 * onFinishInflate inflates once and fires that notifier, which calls onViewChanged to set title,
 * image and subTitle. The static build methods are for rows created in code, where nothing else
 * would call onFinishInflate.
 */
package com.Lornetor.view.profile.user.classes.item;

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
     * Makes inflation happen only once even if onFinishInflate runs more than once. Later calls
     * only reach the superclass.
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

    public ItemClass_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * Calling onFinishInflate here stands in for the call a LayoutInflater would make, so the
     * returned row already has its layout and fields.
     */
    public static ItemClass build(Context context) {
        ItemClass_ instance = new ItemClass_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_default_title_top, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // Runs after the lookups, so anything the superclass does here already sees the fields
        // set.
        super.onFinishInflate();
    }

    private void init_() {
        // registerOnViewChangedListener adds to whichever static notifier is current. This
        // instance's notifier is made current for that one call and the previous notifier is then
        // put back, which keeps other views' registrations separate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static ItemClass build(Context context, AttributeSet attrs) {
        ItemClass_ instance = new ItemClass_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ItemClass build(Context context, AttributeSet attrs, int defStyle) {
        ItemClass_ instance = new ItemClass_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each cast must match the widget type in the layout, and an id missing from the layout
        // leaves its field null.
        title = ((TextView) hasViews.findViewById(R.id.title));
        image = ((RoundedImageView) hasViews.findViewById(R.id.image));
        subTitle = ((TextView) hasViews.findViewById(R.id.sub_title));
    }

}
