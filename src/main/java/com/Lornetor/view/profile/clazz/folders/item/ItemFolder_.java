/*
 * Concrete ItemFolder that inflates its own layout and fills in the view fields. Each constructor
 * registers the instance with its own OnViewChangedNotifier. onFinishInflate inflates the layout
 * once and fires that notifier, whose onViewChanged callback looks up the child views and wires
 * the overflow click to clickedOverflow. The build factories call onFinishInflate themselves, so
 * rows created in code are ready to bind when returned.
 */
package com.Lornetor.view.profile.clazz.folders.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.Lornetor.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ItemFolder_ extends ItemFolder
        implements HasViews, OnViewChangedListener {

    /**
     * Guards against inflating twice, since build calls onFinishInflate directly and the framework
     * also calls it when the view is inflated from XML.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ItemFolder_(Context context) {
        super(context);
        init_();
    }

    public ItemFolder_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ItemFolder_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static ItemFolder build(Context context) {
        ItemFolder_ instance = new ItemFolder_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_default_title_top_with_overflow, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this instance's notifier the current one just long enough to register the
        // listener, then restores the previous one so other views being set up are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static ItemFolder build(Context context, AttributeSet attrs) {
        ItemFolder_ instance = new ItemFolder_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ItemFolder build(Context context, AttributeSet attrs, int defStyleAttr) {
        ItemFolder_ instance = new ItemFolder_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        subTitle = ((TextView) hasViews.findViewById(R.id.sub_title));
        imageView = ((ImageView) hasViews.findViewById(R.id.image));
        title = ((TextView) hasViews.findViewById(R.id.title));
        video = ((ImageView) hasViews.findViewById(R.id.video));
        overflowView = ((ImageView) hasViews.findViewById(R.id.overflow));
        // The click listener is attached only when the layout actually contains an overflow view.
        if (overflowView != null) {
            overflowView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    ItemFolder_.this.clickedOverflow(view);
                }
            });
        }
    }

}
