/*
 * Subclass of ItemNoticeboardAd that inflates item_noticeboard_ad into itself, looks up the name,
 * button and content views, and routes clicks on the button and content to clickedBanner. Each
 * constructor registers the view as a listener on its own notifier. The first onFinishInflate
 * inflates the layout and fires that notifier, which runs onViewChanged. The build factories call
 * onFinishInflate themselves, because a view created in code is never inflated from XML.
 */
package com.Lornetor.view.noticeboard.clazz.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.Lornetor.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ItemNoticeboardAd_ extends ItemNoticeboardAd implements HasViews, OnViewChangedListener {

  private boolean alreadyInflated_ = false;

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  public ItemNoticeboardAd_(Context context) {
    super(context);
    init_();
  }

  public ItemNoticeboardAd_(Context context, AttributeSet attrs) {
    super(context, attrs);
    init_();
  }

  public ItemNoticeboardAd_(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init_();
  }

  /**
   * Use the build factories rather than the constructors when creating this view in code, since
   * only they trigger the one-time inflation and view binding.
   */
  public static ItemNoticeboardAd build(Context context) {
    ItemNoticeboardAd_ instance = new ItemNoticeboardAd_(context);
    instance.onFinishInflate();
    return instance;
  }

  // Inflates the layout only once, even if onFinishInflate() is called again.
  @Override
  public void onFinishInflate() {
    if (!alreadyInflated_) {
      alreadyInflated_ = true;
      inflate(getContext(), R.layout.item_noticeboard_ad, this);
      onViewChangedNotifier_.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }

  /**
   * Makes this view's notifier the current one just long enough to register the view with it, then
   * restores whatever notifier was current, so outer notifiers are left unchanged.
   */
  private void init_() {
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  public static ItemNoticeboardAd build(Context context, AttributeSet attrs) {
    ItemNoticeboardAd_ instance = new ItemNoticeboardAd_(context, attrs);
    instance.onFinishInflate();
    return instance;
  }

  public static ItemNoticeboardAd build(Context context, AttributeSet attrs, int defStyleAttr) {
    ItemNoticeboardAd_ instance = new ItemNoticeboardAd_(context, attrs, defStyleAttr);
    instance.onFinishInflate();
    return instance;
  }

  /**
   * Runs once after inflation. A field stays null if the layout lacks that id, and then no click
   * handler is attached to it. The button and the message both call the same clickedBanner.
   */
  @Override
  public void onViewChanged(HasViews hasViews) {
    name = (TextView) hasViews.findViewById(R.id.name);
    moveAds = (Button) hasViews.findViewById(R.id.move_ads);
    content = (TextView) hasViews.findViewById(R.id.content);
    {
      if (moveAds != null) {
        moveAds.setOnClickListener(new View.OnClickListener() {

          @Override
          public void onClick(View view) {
            ItemNoticeboardAd_.this.clickedBanner();
          }

        }
        );
      }
    }
    {
      if (content != null) {
        content.setOnClickListener(new View.OnClickListener() {

          @Override
          public void onClick(View view) {
            ItemNoticeboardAd_.this.clickedBanner();
          }

        }
        );
      }
    }
  }

}
