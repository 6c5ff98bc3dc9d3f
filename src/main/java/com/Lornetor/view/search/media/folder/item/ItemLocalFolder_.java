/*
 * Subclass that inflates the folder row layout into itself and fills ItemLocalFolder's view fields
 * once inflation is done. Each constructor registers the instance as a listener on its own
 * notifier. onFinishInflate inflates the layout and fires that notifier, which calls onViewChanged
 * to look up the image, title and subtitle views. The build methods are for creating rows from
 * code, where nothing else would call onFinishInflate.
 */
package com.Lornetor.view.search.media.folder.item;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.Lornetor.R;
import com.makeramen.roundedimageview.RoundedImageView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ItemLocalFolder_
    extends ItemLocalFolder
    implements HasViews, OnViewChangedListener
{

    /**
     * Stops the layout from being inflated twice when onFinishInflate is called both by build and
     * by the framework after XML inflation.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ItemLocalFolder_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public ItemLocalFolder_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ItemLocalFolder_(Context context) {
        super(context);
        init_();
    }

    public static ItemLocalFolder build(Context context, AttributeSet attrs, int defStyle) {
        ItemLocalFolder_ instance = new ItemLocalFolder_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    public static ItemLocalFolder build(Context context, AttributeSet attrs) {
        ItemLocalFolder_ instance = new ItemLocalFolder_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ItemLocalFolder build(Context context) {
        ItemLocalFolder_ instance = new ItemLocalFolder_(context);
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
        super.onFinishInflate();
    }

    private void init_() {
        // The static current notifier is swapped to this instance's notifier before registering
        // and restored afterwards. That way the registration lands on this view only, and any
        // outer object being set up keeps its own notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        image = ((RoundedImageView) hasViews.findViewById(R.id.image));
        subTitle = ((TextView) hasViews.findViewById(R.id.sub_title));
        title = ((TextView) hasViews.findViewById(R.id.title));
    }

}
