/*
 * Concrete SinglePhotoView that inflates R.layout.view_single_photo into itself, looks up its
 * child views by id and wires the play button. Each constructor registers this instance with its
 * own notifier; onFinishInflate then inflates the layout once and notifies it, which runs
 * onViewChanged to fill the fields and finally calls loadViews. The static build methods call
 * onFinishInflate directly, so views created in code are filled the same way as views inflated
 * from XML.
 */
package com.Lornetor.view.ment.photo.items.content;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.Lornetor.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import pl.droidsonroids.gif.GifImageView;

import uk.co.senab.photoview.PhotoView;

public final class SinglePhotoView_
  extends SinglePhotoView
  implements HasViews, OnViewChangedListener
{

  /**
   * Guards against inflating twice when both build and the framework call onFinishInflate.
   */
  private boolean alreadyInflated_ = false;
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  public SinglePhotoView_(Context context) {
    super(context);
    init_();
  }

  public SinglePhotoView_(Context context, AttributeSet attrs) {
    super(context, attrs);
    init_();
  }

  public SinglePhotoView_(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init_();
  }

  public static SinglePhotoView build(Context context) {
    SinglePhotoView_ instance = new SinglePhotoView_(context);
    instance.onFinishInflate();
    return instance;
  }

  @Override
  public void onFinishInflate() {
    if (!alreadyInflated_) {
      alreadyInflated_ = true;
      inflate(getContext(), R.layout.view_single_photo, this);
      onViewChangedNotifier_.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }

  private void init_() {
    // This instance's notifier is swapped in only for the registration and the previous one is
    // restored, so the listener is not added to another view's notifier.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  public static SinglePhotoView build(Context context, AttributeSet attrs) {
    SinglePhotoView_ instance = new SinglePhotoView_(context, attrs);
    instance.onFinishInflate();
    return instance;
  }

  public static SinglePhotoView build(Context context, AttributeSet attrs, int defStyle) {
    SinglePhotoView_ instance = new SinglePhotoView_(context, attrs, defStyle);
    instance.onFinishInflate();
    return instance;
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    progressContainer = ((LinearLayout) hasViews.findViewById(R.id.progress_container));
    gifView = ((GifImageView) hasViews.findViewById(R.id.gif_view));
    photoView = ((PhotoView) hasViews.findViewById(R.id.photo_view));
    background = ((RelativeLayout) hasViews.findViewById(R.id.photo_background));
    play = (ImageView) hasViews.findViewById(R.id.play);
    // The click is routed to onTapVideo only when the layout contains a play view.
    if (play != null) {
      play.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          SinglePhotoView_.this.onTapVideo();
        }
      });
    }
    // Runs last, after every field is assigned, since loadViews uses photoView.
    loadViews();
  }

}
