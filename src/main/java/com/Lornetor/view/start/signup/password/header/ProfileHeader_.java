/*
 * A ProfileHeader that inflates item_select_user into itself and binds the image, title and
 * sub-title fields by id. Each constructor registers this view with its own OnViewChangedNotifier.
 * onFinishInflate inflates once and fires that notifier, which calls onViewChanged to look up the
 * children and run loadViews. The build factories call onFinishInflate directly, so a view created
 * in code is ready for bind as soon as it is returned.
 */
package com.Lornetor.view.start.signup.password.header;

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
     * Prevents a second inflation when both a build factory and the framework call
     * onFinishInflate.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ProfileHeader_(Context context) {
        super(context);
        init_();
    }

    public static ProfileHeader build(Context context) {
        ProfileHeader_ instance = new ProfileHeader_(context);
        instance.onFinishInflate();
        return instance;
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
        // This view's notifier is swapped in only long enough to register the listener. The
        // previous notifier is then restored, so later registrations go back to whichever notifier
        // was active before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static ProfileHeader build(Context context, AttributeSet attrs) {
        ProfileHeader_ instance = new ProfileHeader_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ProfileHeader build(Context context, AttributeSet attrs, int defStyleAttr) {
        ProfileHeader_ instance = new ProfileHeader_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    public ProfileHeader_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ProfileHeader_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id missing from the layout leaves its field null. loadViews then sets up the image
        // loader.
        subTitle = ((TextView) hasViews.findViewById(R.id.sub_title));
        title = ((TextView) hasViews.findViewById(R.id.title));
        image = ((RoundedImageView) hasViews.findViewById(R.id.image));
        loadViews();
    }

}
