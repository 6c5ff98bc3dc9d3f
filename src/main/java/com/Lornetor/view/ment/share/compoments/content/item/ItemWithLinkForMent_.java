/*
 * Subclass of ItemWithLinkForMent that inflates sub_item_ment_share_include_link into itself. It
 * copies the child views into the parent's fields and routes their clicks to the parent's methods.
 * Each constructor registers the instance on its own OnViewChangedNotifier. onFinishInflate then
 * inflates once and fires that notifier, which runs onViewChanged. The static build methods
 * construct the view and call onFinishInflate themselves, so a view made in code is bound just
 * like one inflated from XML.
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

public final class ItemWithLinkForMent_
  extends ItemWithLinkForMent
  implements HasViews, OnViewChangedListener
{
  /**
   * Keeps the layout from being added twice when onFinishInflate runs from build and again from
   * the framework.
   */
  private boolean alreadyInflated_ = false;
  /**
   * Only this instance is registered on this notifier, so notifyViewChanged reaches just this
   * view's onViewChanged.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  
  public ItemWithLinkForMent_(Context context)
  {
    super(context);
    init_();
  }
  
  public ItemWithLinkForMent_(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    init_();
  }
  
  public ItemWithLinkForMent_(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    init_();
  }
  
  /**
   * A constructor alone never triggers onFinishInflate, so it is called here to inflate and bind
   * the views before the instance is returned.
   */
  public static ItemWithLinkForMent build(Context context)
  {
    ItemWithLinkForMent_ instance_ = new ItemWithLinkForMent_(context);
    instance_.onFinishInflate();
    return instance_;
  }
  
  public void onFinishInflate()
  {
    if (!this.alreadyInflated_)
    {
      this.alreadyInflated_ = true;
      // Attaches the layout's children to this view; the id lookups in onViewChanged find nothing
      // until this has run.
      inflate(getContext(), R.layout.sub_item_ment_share_include_link, this);
      this.onViewChangedNotifier_.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }
  
  private void init_()
  {
    // replaceNotifier makes this instance's notifier the current one and returns the old one.
    // Registration goes to whichever notifier is current, so the swap must come first and the
    // restore right after, leaving the previous notifier as it was.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
    
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }
  
  public static ItemWithLinkForMent build(Context context, AttributeSet attrs)
  {
    ItemWithLinkForMent_ instance_ = new ItemWithLinkForMent_(context, attrs);
    instance_.onFinishInflate();
    return instance_;
  }
  
  public static ItemWithLinkForMent build(Context context, AttributeSet attrs, int defStyle)
  {
    ItemWithLinkForMent_ instance_ = new ItemWithLinkForMent_(context, attrs, defStyle);
    instance_.onFinishInflate();
    return instance_;
  }
  
  /**
   * Runs once, after inflation. A lookup yields null when the layout lacks that id, which is why
   * each click binding checks for null first. Every listener forwards to a click method of the
   * parent class.
   */
  public void onViewChanged(HasViews hasViews)
  {
    this.linkDescription = ((TextView)hasViews.findViewById(R.id.link_description));
    this.timestamp = ((TextView)hasViews.findViewById(R.id.timestamp));
    this.linkProfile = ((ImageView)hasViews.findViewById(R.id.link_profile));
    this.sharedOwnerName = ((TextView)hasViews.findViewById(R.id.shared_owner_name));
    this.linkTitle = ((TextView)hasViews.findViewById(R.id.link_title));
    this.play = ((ImageView)hasViews.findViewById(R.id.play));
    this.sharedProfileImage = ((RoundedImageView)hasViews.findViewById(R.id.shared_profile_image));
    this.sharedOwnerContainer = hasViews.findViewById(R.id.shared_owner_container);
    this.sharedProfile = ((TextView)hasViews.findViewById(R.id.shared_profile));
    this.content = ((TextView)hasViews.findViewById(R.id.content));
    this.sharedContent = ((TextView)hasViews.findViewById(R.id.shared_content));
    this.sharedOwnerLine = hasViews.findViewById(R.id.shared_owner_line);
    View view_link_container = hasViews.findViewById(R.id.link_container);
    if (view_link_container != null) {
      view_link_container.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          ItemWithLinkForMent_.this.clickLinkContainer();
        }
      });
    }
    View view_shared_container = hasViews.findViewById(R.id.shared_container);
    if (view_shared_container != null) {
      view_shared_container.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          ItemWithLinkForMent_.this.clickSharedContainer();
        }
      });
    }
    // Reuses the field assigned above, so this binding must stay after the lookups.
    if (this.sharedProfileImage != null) {
      this.sharedProfileImage.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          ItemWithLinkForMent_.this.clickProfile(view);
        }
      });
    }
    if (this.content != null) {
      this.content.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          ItemWithLinkForMent_.this.clickedContent();
        }
      });
    }
    loadViews();
    loadViews();
  }
}
