/*
 * Subclass of the footer that inflates its layout and wires child views and click listeners. Each
 * constructor calls init_, which registers the view on its own OnViewChangedNotifier. The static
 * build methods construct an instance and call onFinishInflate themselves. onFinishInflate
 * inflates the layout once and notifies, which runs onViewChanged. onViewChanged fills the view
 * fields and attaches the click listeners, so bind can be called safely only after inflation.
 */
package com.Lornetor.view.ment.detail.header.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.Lornetor.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import unnamed.CommentClickListener;
import unnamed.LightUpClickListener;
import unnamed.ShareClickListener;

public final class DetailSubItemFooterWithoutFavorite_
    extends DetailSubItemFooterWithoutFavorite
    implements HasViews, OnViewChangedListener
{

    /**
     * Keeps the layout from being inflated twice when onFinishInflate is called both by a build
     * method and by a framework inflater.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public DetailSubItemFooterWithoutFavorite_(Context context) {
        super(context);
        init_();
    }

    public DetailSubItemFooterWithoutFavorite_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public DetailSubItemFooterWithoutFavorite_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    /**
     * A view built in code does not go through a LayoutInflater, so build calls onFinishInflate
     * itself to get the children and listeners.
     */
    public static DetailSubItemFooterWithoutFavorite build(Context context) {
        DetailSubItemFooterWithoutFavorite_ instance = new DetailSubItemFooterWithoutFavorite_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // The layout's views are added under this view as their parent, so findViewById on
            // this view finds them.
            inflate(getContext(), R.layout.sub_item_ment_footer_without_favorite, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The static current notifier is swapped for this instance's one so that the registration
        // lands there, and the previous notifier is then put back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static DetailSubItemFooterWithoutFavorite build(Context context, AttributeSet attrs) {
        DetailSubItemFooterWithoutFavorite_ instance = new DetailSubItemFooterWithoutFavorite_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static DetailSubItemFooterWithoutFavorite build(Context context, AttributeSet attrs, int defStyleAttr) {
        DetailSubItemFooterWithoutFavorite_ instance = new DetailSubItemFooterWithoutFavorite_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    public void onViewChanged(HasViews hasViews) {
        // These fields stay null until the layout has been inflated and this callback has run.
        shareImage = ((ImageView) hasViews.findViewById(R.id.share_image));
        lightUpText = ((TextView) hasViews.findViewById(R.id.light_up_text));
        commentText = ((TextView) hasViews.findViewById(R.id.comment_text));
        {
            View view = hasViews.findViewById(R.id.comment_text);
            // Each listener is attached only if the layout has that id, so a missing view is
            // skipped instead of throwing.
            if (view != null) {
                view.setOnClickListener(new CommentClickListener(this));
            }
        }
        {
            View view = hasViews.findViewById(R.id.light_up_text);
            if (view != null) {
                view.setOnClickListener(new LightUpClickListener(this));
            }
        }
        {
            View view = hasViews.findViewById(R.id.share_image);
            if (view != null) {
                view.setOnClickListener(new ShareClickListener(this));
            }
        }
    }

}
