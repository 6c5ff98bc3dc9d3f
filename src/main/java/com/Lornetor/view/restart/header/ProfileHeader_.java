/*
 * Subclass of ProfileHeader that inflates item_select_user into itself, looks up the image, title
 * and sub_title views, and then runs loadViews. Each constructor registers the instance with its
 * own OnViewChangedNotifier. onFinishInflate inflates once and fires that notifier, which calls
 * back onViewChanged. The build methods construct an instance and call onFinishInflate themselves,
 * so a header made in code is ready to bind on return.
 */
package com.Lornetor.view.restart.header;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.Lornetor.R;
import com.makeramen.roundedimageview.RoundedImageView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ProfileHeader_
    extends ProfileHeader
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate so that later calls neither inflate the layout again nor
     * repeat the view lookup.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ProfileHeader_(Context context) {
        super(context);
        init_();
    }

    public ProfileHeader_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ProfileHeader_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static ProfileHeader build(Context context) {
        ProfileHeader_ instance_ = new ProfileHeader_(context);
        instance_.onFinishInflate();
        return instance_;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_select_user, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this instance's notifier the current one just long enough to register this view on
        // it, then puts back whichever notifier was current before.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    public static ProfileHeader build(Context context, AttributeSet attrs) {
        ProfileHeader_ instance_ = new ProfileHeader_(context, attrs);
        instance_.onFinishInflate();
        return instance_;
    }

    public static ProfileHeader build(Context context, AttributeSet attrs, int defStyleAttr) {
        ProfileHeader_ instance_ = new ProfileHeader_(context, attrs, defStyleAttr);
        instance_.onFinishInflate();
        return instance_;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The casts assume the layout's image, title and sub_title ids are a RoundedImageView and
        // two TextViews. loadViews runs only after all three are assigned.
        image = ((RoundedImageView) hasViews.findViewById(R.id.image));
        subTitle = ((TextView) hasViews.findViewById(R.id.sub_title));
        title = ((TextView) hasViews.findViewById(R.id.title));
        loadViews();
    }

}
