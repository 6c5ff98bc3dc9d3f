/*
 * Builds the banner ad item view. Construction registers the instance on its own view-change
 * notifier. onFinishInflate inflates item_noticeboard_banner_ad once and fires that notifier, and
 * onViewChanged then binds the banner ImageView and sends its clicks to the inherited
 * clickedBanner. The static build methods run the constructor and then onFinishInflate, so the
 * returned view already has its children and click handler; a view inflated from XML reaches the
 * same state when the framework calls onFinishInflate.
 */
package com.Lornetor.view.noticeboard.clazz.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.Lornetor.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ItemNoticeboardBannerAd_
    extends ItemNoticeboardBannerAd
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards against inflating the layout twice, because build calls onFinishInflate directly and
     * the framework may call it again; a second inflate would add a duplicate set of children.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ItemNoticeboardBannerAd_(Context context) {
        super(context);
        init_();
    }

    public ItemNoticeboardBannerAd_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ItemNoticeboardBannerAd_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static ItemNoticeboardBannerAd build(Context context) {
        ItemNoticeboardBannerAd_ instance_ = new ItemNoticeboardBannerAd_(context);
        instance_.onFinishInflate();
        return instance_;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_noticeboard_banner_ad, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this instance's notifier the current static one so the registration below lands on
        // it, then restores the previous notifier so other views being built keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static ItemNoticeboardBannerAd build(Context context, AttributeSet attrs) {
        ItemNoticeboardBannerAd_ instance_ = new ItemNoticeboardBannerAd_(context, attrs);
        instance_.onFinishInflate();
        return instance_;
    }

    public static ItemNoticeboardBannerAd build(Context context, AttributeSet attrs, int defStyle) {
        ItemNoticeboardBannerAd_ instance_ = new ItemNoticeboardBannerAd_(context, attrs, defStyle);
        instance_.onFinishInflate();
        return instance_;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        banner = ((ImageView) hasViews.findViewById(R.id.banner));
        {
            View view = hasViews.findViewById(R.id.banner);
            // A null result means the layout has no banner id, and the click handler is skipped
            // rather than failing.
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ItemNoticeboardBannerAd_.this.clickedBanner();
                    }

                }
                );
            }
        }
    }

}
