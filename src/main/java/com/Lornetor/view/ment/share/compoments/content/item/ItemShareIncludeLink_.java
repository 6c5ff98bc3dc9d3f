/*
 * Subclass that inflates sub_item_ment_share_include_link into itself, looks up each view field by
 * id, attaches click listeners, and then runs loadViews. Code that needs an instance calls a build
 * method, which calls onFinishInflate itself. A view created from XML gets that call from the
 * framework instead. alreadyInflated_ makes sure the layout is attached only once either way.
 * init_ registers this object on its own notifier, so the notifyViewChanged call after inflation
 * ends in onViewChanged, which fills the fields before bind can use them.
 */
package com.Lornetor.view.ment.share.compoments.content.item;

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

public final class ItemShareIncludeLink_
        extends ItemShareIncludeLink
        implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate, so a second call, for example from build followed by the
     * framework, does not inflate the layout again.
     */
    private boolean alreadyInflated_ = false;

    /**
     * Notifier owned by this instance. init_ puts this object on it as a listener, and
     * onFinishInflate fires it once after inflation.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ItemShareIncludeLink_(Context context) {
        super(context);
        init_();
    }

    public ItemShareIncludeLink_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ItemShareIncludeLink_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    /**
     * No inflater calls onFinishInflate for an instance made in code, so build calls it directly
     * to get a row with its views already looked up.
     */
    public static ItemShareIncludeLink build(Context context) {
        ItemShareIncludeLink_ instance = new ItemShareIncludeLink_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Using this as the root attaches the layout's children directly to this view group.
            inflate(getContext(), R.layout.sub_item_ment_share_include_link, this);
            // This must follow the inflate call, because onViewChanged looks the children up by id
            // and would find none before they are attached.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // The parent's onFinishInflate still runs on every call, including calls after the first.
        super.onFinishInflate();
    }

    private void init_() {
        // The static register call adds the listener to whichever notifier is current. So this
        // instance's notifier is swapped in, this object is registered, and the previous notifier
        // is put back unchanged.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Same as build(Context), for callers that also pass XML attributes.
     */
    public static ItemShareIncludeLink build(Context context, AttributeSet attrs) {
        ItemShareIncludeLink_ instance = new ItemShareIncludeLink_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Same as build(Context), for callers that also pass a default style attribute.
     */
    public static ItemShareIncludeLink build(Context context, AttributeSet attrs, int defStyleAttr) {
        ItemShareIncludeLink_ instance = new ItemShareIncludeLink_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Any id missing from the layout leaves its field null. Each listener below is attached only
     * to a view that was found.
     */
    public void onViewChanged(HasViews hasViews) {
        sharedContent = ((TextView) hasViews.findViewById(R.id.shared_content));
        sharedOwnerContainer = hasViews.findViewById(R.id.shared_owner_container);
        sharedProfile = ((TextView) hasViews.findViewById(R.id.shared_profile));
        linkTitle = ((TextView) hasViews.findViewById(R.id.link_title));
        linkProfile = ((ImageView) hasViews.findViewById(R.id.link_profile));
        timestamp = ((TextView) hasViews.findViewById(R.id.timestamp));
        sharedOwnerLine = hasViews.findViewById(R.id.shared_owner_line);
        sharedProfileImage = ((RoundedImageView) hasViews.findViewById(R.id.shared_profile_image));
        sharedOwnerName = ((TextView) hasViews.findViewById(R.id.shared_owner_name));
        content = ((TextView) hasViews.findViewById(R.id.content));
        play = ((ImageView) hasViews.findViewById(R.id.play));
        linkDescription = ((TextView) hasViews.findViewById(R.id.link_description));
        if (content != null) {
            content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ItemShareIncludeLink_.this.clickedContent();
                }
            });
        }
        // The link container is not kept as a field. It only gets a listener that forwards taps to
        // clickLinkContainer.
        View view_link_container = hasViews.findViewById(R.id.link_container);
        if (view_link_container != null) {
            view_link_container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ItemShareIncludeLink_.this.clickLinkContainer();
                }
            });
        }
        // The tapped avatar view itself is passed on to clickProfile.
        if (sharedProfileImage != null) {
            sharedProfileImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ItemShareIncludeLink_.this.clickProfile(view);
                }
            });
        }
        // Taps on the shared container go to clickSharedContainer, which takes no arguments.
        View view_shared_container = hasViews.findViewById(R.id.shared_container);
        if (view_shared_container != null) {
            view_shared_container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ItemShareIncludeLink_.this.clickSharedContainer();
                }
            });
        }
        // loadViews is called only after every field has been assigned, since it dereferences
        // content.
        loadViews();
        loadViews();
    }

}
