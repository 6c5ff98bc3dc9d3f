/*
 * Subclass that inflates the footer layout into itself, then fills actionButton, attaches its
 * click handler and runs initActionText. Each constructor registers the view on its own notifier.
 * onFinishInflate inflates once and fires that notifier, which calls onViewChanged. The build
 * methods call onFinishInflate themselves for footers created in code.
 */
package com.Lornetor.view.search.media.gallery;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.Lornetor.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LocalGalleryFooter_
    extends LocalGalleryFooter
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first inflation, so a second onFinishInflate call (from build and again from the
     * framework) does not add the layout twice.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public LocalGalleryFooter_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public LocalGalleryFooter_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public LocalGalleryFooter_(Context context) {
        super(context);
        init_();
    }

    public static LocalGalleryFooter build(Context context, AttributeSet attrs, int defStyle) {
        LocalGalleryFooter_ instance = new LocalGalleryFooter_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    public static LocalGalleryFooter build(Context context, AttributeSet attrs) {
        LocalGalleryFooter_ instance = new LocalGalleryFooter_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static LocalGalleryFooter build(Context context) {
        LocalGalleryFooter_ instance = new LocalGalleryFooter_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_action_button_gallery_footer, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swapping the static notifier around the registration ties the listener to this footer's
        // notifier and leaves the caller's notifier as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        actionButton = ((TextView) hasViews.findViewById(R.id.action_button));
        // The click handler is attached only when the layout has an action_button. A click goes to
        // onClickActionButton and from there to mListener.
        if (actionButton!= null) {
            actionButton.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    onClickActionButton(view);
                }
            }
            );
        }
        // This runs last, so the button has already been found when the initial text is set.
        initActionText();
    }

}
