/*
 * AndroidAnnotations subclass of ItemBlockComment. Each constructor registers the view with its
 * own notifier, and the first onFinishInflate inflates item_comment_blocked into this layout and
 * fires that notifier. onViewChanged then fills the four child fields and routes avatar clicks to
 * clickedProfile. The build methods give instances created in code the onFinishInflate call that
 * XML inflation would otherwise make.
 */
package com.Lornetor.view.ment.detail.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.Lornetor.R;
import com.makeramen.roundedimageview.RoundedImageView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ItemBlockComment_ extends ItemBlockComment
    implements HasViews, OnViewChangedListener
{

    /**
     * Set by the first onFinishInflate, so the layout is inflated and the children looked up only
     * once even if the method runs again.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ItemBlockComment_(Context context) {
        super(context);
        init_();
    }

    public ItemBlockComment_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ItemBlockComment_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static ItemBlockComment build(Context context) {
        ItemBlockComment_ instance = new ItemBlockComment_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_comment_blocked, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    /**
     * Installs this instance's notifier only while the listener registers, then restores whichever
     * notifier was current before.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static ItemBlockComment build(Context context, AttributeSet attrs) {
        ItemBlockComment_ instance = new ItemBlockComment_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ItemBlockComment build(Context context, AttributeSet attrs, int defStyle) {
        ItemBlockComment_ instance = new ItemBlockComment_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * A null from findViewById means the id is absent from the layout, so the avatar click is
     * wired only when that view is found.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        timestamp = ((TextView) hasViews.findViewById(R.id.timestamp));
        profile = ((TextView) hasViews.findViewById(R.id.profile));
        content = ((TextView) hasViews.findViewById(R.id.content));
        profileImage = ((RoundedImageView) hasViews.findViewById(R.id.profile_image));
        if (profileImage != null) {
            profileImage.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ItemBlockComment_.this.clickedProfile(view);
                }
            });
        }
    }

}
