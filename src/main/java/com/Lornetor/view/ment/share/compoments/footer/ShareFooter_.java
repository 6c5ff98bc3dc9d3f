/*
 * Subclass of ShareFooter that inflates view_write_footer into itself, copies its child views into
 * the parent's fields and routes topic taps to clickedTopic. Each constructor registers the
 * instance on its own notifier. onFinishInflate inflates once and fires that notifier, which runs
 * onViewChanged and then loadViews.
 */
package com.Lornetor.view.ment.share.compoments.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Lornetor.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ShareFooter_
  extends ShareFooter
  implements HasViews, OnViewChangedListener
{
  /**
   * Keeps the layout from being inflated twice when onFinishInflate is called both by build and by
   * the framework.
   */
  private boolean alreadyInflated_ = false;
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  
  public ShareFooter_(Context context)
  {
    super(context);
    init_();
  }
  
  public ShareFooter_(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    init_();
  }
  
  public ShareFooter_(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    init_();
  }
  
  /**
   * For creating the footer in code: calls onFinishInflate itself, so the views are bound before
   * the footer is returned.
   */
  public static ShareFooter build(Context context)
  {
    ShareFooter_ instance_ = new ShareFooter_(context);
    instance_.onFinishInflate();
    return instance_;
  }
  
  public void onFinishInflate()
  {
    if (!this.alreadyInflated_)
    {
      this.alreadyInflated_ = true;
      inflate(getContext(), R.layout.view_write_footer, this);
      this.onViewChangedNotifier_.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }
  
  private void init_()
  {
    // This instance's notifier is current only while the instance registers on it; the previous
    // notifier is restored right after.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
    
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }
  
  public static ShareFooter build(Context context, AttributeSet attrs)
  {
    ShareFooter_ instance_ = new ShareFooter_(context, attrs);
    instance_.onFinishInflate();
    return instance_;
  }
  
  public static ShareFooter build(Context context, AttributeSet attrs, int defStyle)
  {
    ShareFooter_ instance_ = new ShareFooter_(context, attrs, defStyle);
    instance_.onFinishInflate();
    return instance_;
  }
  
  /**
   * loadViews must run last because it uses the three picker fields assigned just above. If the
   * layout lacks one of those ids, that field stays null and loadViews throws.
   */
  public void onViewChanged(HasViews hasViews)
  {
    this.chooseVideo = ((TextView)hasViews.findViewById(R.id.choose_video));
    this.chooseFile = ((TextView)hasViews.findViewById(R.id.choose_file));
    this.selectedTopic = ((TextView)hasViews.findViewById(R.id.selected_topic));
    this.selectPhoto = ((TextView)hasViews.findViewById(R.id.select_photo));
    this.topicUiContainer = ((RelativeLayout)hasViews.findViewById(R.id.topic_ui_container));
    View view_topic_container = hasViews.findViewById(R.id.topic_container);
    if (view_topic_container != null) {
      view_topic_container.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          ShareFooter_.this.clickedTopic();
        }
      });
    }
    loadViews();
  }
}
