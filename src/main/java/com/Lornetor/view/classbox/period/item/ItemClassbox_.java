/*
 * Subclass of ItemClassbox that inflates its layout and fills the @ViewById fields. Each
 * constructor registers the view with its own OnViewChangedNotifier. Inflation then notifies that
 * notifier, which calls onViewChanged to look up the five child views by id. The build factories
 * construct the view and call onFinishInflate directly, because no layout inflater will call it
 * for a view made in code.
 */
package com.Lornetor.view.classbox.period.item;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.Lornetor.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ItemClassbox_ extends ItemClassbox
        implements HasViews, OnViewChangedListener {

    /**
     * Makes a second onFinishInflate call, whether from build or from an XML inflater, add no
     * second copy of the layout.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ItemClassbox_(Context context) {
        super(context);
        init_();
    }

    public ItemClassbox_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ItemClassbox_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static ItemClassbox build(Context context) {
        ItemClassbox_ instance = new ItemClassbox_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_default_title_top_with_mybox, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The static current notifier is swapped in only for the registration and restored right
        // after. Registration therefore lands on this view's notifier without disturbing any outer
        // one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static ItemClassbox build(Context context, AttributeSet attrs) {
        ItemClassbox_ instance = new ItemClassbox_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ItemClassbox build(Context context, AttributeSet attrs, int defStyleAttr) {
        ItemClassbox_ instance = new ItemClassbox_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        titleView = (TextView) hasViews.findViewById(R.id.title);
        filesView = (TextView) hasViews.findViewById(R.id.files);
        thumbnailImage = (ImageView) hasViews.findViewById(R.id.image);
        videoIcon = (ImageView) hasViews.findViewById(R.id.video);
        dividerView = hasViews.findViewById(R.id.divider);
    }

}
