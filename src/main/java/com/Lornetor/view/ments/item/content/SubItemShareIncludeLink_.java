/*
 * Builds SubItemShareIncludeLink views: it inflates sub_item_ment_share_include_link into the
 * instance, looks up the annotated fields by id and attaches the tap handlers. Each constructor
 * registers the instance with its own OnViewChangedNotifier, and onFinishInflate inflates the
 * layout once and then fires that notifier, which calls onViewChanged. The static build methods
 * construct an instance and call onFinishInflate themselves, so the view is usable without being
 * inflated from XML. A view created from XML gets the same setup when the framework calls
 * onFinishInflate.
 */
package com.Lornetor.view.ments.item.content;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.Lornetor.R;
import com.makeramen.roundedimageview.RoundedImageView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SubItemShareIncludeLink_
        extends SubItemShareIncludeLink
        implements HasViews, OnViewChangedListener {

    /**
     * Guards against a second onFinishInflate call, for example from build and then the framework,
     * which would otherwise inflate the children twice.
     */
    private boolean alreadyInflated_ = false;

    /**
     * Per-instance notifier; only this instance is registered on it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public SubItemShareIncludeLink_(Context context) {
        super(context);
        init_();
    }

    public SubItemShareIncludeLink_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public SubItemShareIncludeLink_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * Calls onFinishInflate directly because a view built in code never gets that callback from an
     * inflater.
     */
    public static SubItemShareIncludeLink build(Context context) {
        SubItemShareIncludeLink_ instance = new SubItemShareIncludeLink_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Inflation must come before the notification so that onViewChanged can find the new
            // children by id.
            inflate(getContext(), R.layout.sub_item_ment_share_include_link, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // registerOnViewChangedListener adds to whichever notifier is current, so this instance's
        // notifier is made current for the call and the previous one is restored afterwards,
        // leaving any outer registration untouched.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static SubItemShareIncludeLink build(Context context, AttributeSet attrs) {
        SubItemShareIncludeLink_ instance = new SubItemShareIncludeLink_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static SubItemShareIncludeLink build(Context context, AttributeSet attrs, int defStyle) {
        SubItemShareIncludeLink_ instance = new SubItemShareIncludeLink_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The content field and clickedContent are inherited from the parent view class.
        content = (TextView) hasViews.findViewById(R.id.content);
        sharedOwnerLine = hasViews.findViewById(R.id.shared_owner_line);
        sharedContent = (TextView) hasViews.findViewById(R.id.shared_content);
        linkTitle = (TextView) hasViews.findViewById(R.id.link_title);
        timestamp = (TextView) hasViews.findViewById(R.id.timestamp);
        sharedOwnerContainer = hasViews.findViewById(R.id.shared_owner_container);
        linkDescription = (TextView) hasViews.findViewById(R.id.link_description);
        linkProfile = (ImageView) hasViews.findViewById(R.id.link_profile);
        play = (ImageView) hasViews.findViewById(R.id.play);
        sharedProfile = (TextView) hasViews.findViewById(R.id.shared_profile);
        sharedProfileImage = (RoundedImageView) hasViews.findViewById(R.id.shared_profile_image);
        sharedOwnerName = (TextView) hasViews.findViewById(R.id.shared_owner_name);
        // Each click listener is attached only if its view exists in the inflated layout, so a
        // layout without one of these ids just skips that handler.
        if (content != null) {
            content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickedContent();
                }
            });
        }
        View view_link_container = hasViews.findViewById(R.id.link_container);
        if (view_link_container != null) {
            view_link_container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickLinkContainer();
                }
            });
        }
        View view_shared_container = hasViews.findViewById(R.id.shared_container);
        if (view_shared_container != null) {
            view_shared_container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickSharedContainer();
                }
            });
        }
        if (sharedProfileImage != null) {
            sharedProfileImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickProfile(view);
                }
            });
        }
        // Runs after every field and listener is set, so the inherited loadViews can rely on them.
        loadViews();
    }

}
