/*
 * Makes ItemMentWithFiles usable by inflating item_ment_with_files into the view once and
 * assigning its header, content and footer fields from that layout. Each constructor registers the
 * instance on its own notifier. onFinishInflate inflates and fires that notifier, which runs
 * onViewChanged to find the children by id. The build factories construct the view and call
 * onFinishInflate at once, so bind can follow immediately.
 */
package com.Lornetor.view.ments.item;

import android.content.Context;
import android.util.AttributeSet;

import com.Lornetor.R;
import com.Lornetor.view.ments.item.content.SubItemWithFiles;
import com.Lornetor.view.ments.item.footer.SubItemFooterWithoutShare;
import com.Lornetor.view.ments.item.header.SubItemHeader;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ItemMentWithFiles_ extends ItemMentWithFiles implements HasViews, OnViewChangedListener {

    /**
     * Set on the first onFinishInflate. Later calls skip inflation, so children are not added
     * twice, but they still reach the superclass.
     */
    private boolean alreadyInflated_ = false;

    /**
     * Holds only this view as its listener; calling notifyViewChanged on it is what triggers
     * onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ItemMentWithFiles_(Context context) {
        super(context);
        init_();
    }

    public ItemMentWithFiles_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ItemMentWithFiles_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static ItemMentWithFiles build(Context context) {
        ItemMentWithFiles_ instance = new ItemMentWithFiles_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_ment_with_files, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // registerOnViewChangedListener targets the current static notifier, so this instance's
        // notifier is installed for that call and the prior one is put back after it.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static ItemMentWithFiles build(Context context, AttributeSet attrs) {
        ItemMentWithFiles_ instance = new ItemMentWithFiles_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ItemMentWithFiles build(Context context, AttributeSet attrs, int defStyle) {
        ItemMentWithFiles_ instance = new ItemMentWithFiles_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each cast fails with ClassCastException if the layout's child under that id has another
        // type.
        header = (SubItemHeader) hasViews.findViewById(R.id.header_view);
        content = (SubItemWithFiles) hasViews.findViewById(R.id.content_view);
        footer = (SubItemFooterWithoutShare) hasViews.findViewById(R.id.footer_view);
    }

}
