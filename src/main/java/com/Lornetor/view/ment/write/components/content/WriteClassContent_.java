/*
 * Concrete WriteClassContent that builds its own layout and binds its fields through the
 * AndroidAnnotations API. Each constructor registers the view with its private notifier. The
 * static build methods construct an instance and call onFinishInflate at once. The first
 * onFinishInflate inflates view_write_content into this view and notifies listeners, which runs
 * onViewChanged. onViewChanged assigns every child field, attaches the link-cancel and text
 * listeners and finally calls loadViews.
 */
package com.Lornetor.view.ment.write.components.content;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.Lornetor.R;
import com.Lornetor.view.custom.HorizontalListView;
import com.Lornetor.view.custom.SelectableEditText;
import com.Lornetor.view.ment.write.components.content.header.ClassWriteHeader;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WriteClassContent_ extends WriteClassContent
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Set by the first onFinishInflate, so the layout is inflated and bound once, even if
     * onFinishInflate is called again after a build factory has called it.
     */
    private boolean alreadyInflated_ = false;

    public WriteClassContent_(Context context) {
        super(context);
        init_();
    }

    public WriteClassContent_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public WriteClassContent_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static WriteClassContent build(Context context) {
        WriteClassContent_ instance = new WriteClassContent_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_write_content, this);
            // Runs onViewChanged with this view as the HasViews, after the children exist.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The private notifier is swapped in just long enough to register this view with it, then
        // the previous one is restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static WriteClassContent build(Context context, AttributeSet attrs) {
        WriteClassContent_ instance = new WriteClassContent_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static WriteClassContent build(Context context, AttributeSet attrs, int defStyle) {
        WriteClassContent_ instance = new WriteClassContent_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mentionTargetContainer = ((TextView) hasViews.findViewById(R.id.mention_target_container));
        linkContainer = ((RelativeLayout) hasViews.findViewById(R.id.link_container));
        linkTitle = ((TextView) hasViews.findViewById(R.id.link_title));
        // edit_content is looked up here as a SelectableEditText for the field, and again below as
        // a TextView to attach the text watcher.
        editContent = ((SelectableEditText) hasViews.findViewById(R.id.edit_content));
        scrollView = ((ScrollView) hasViews.findViewById(R.id.scroll_view));
        photosContainer = ((HorizontalListView) hasViews.findViewById(R.id.photos_container));
        linkDescription = ((TextView) hasViews.findViewById(R.id.link_description));
        videosContainer = ((HorizontalListView) hasViews.findViewById(R.id.videos_container));
        linkProfile = ((ImageView) hasViews.findViewById(R.id.link_profile));
        filesContainer = ((LinearLayout) hasViews.findViewById(R.id.files_container));
        mHeader = ((ClassWriteHeader) hasViews.findViewById(R.id.header));
        View view_link_cancel = hasViews.findViewById(R.id.link_cancel);

        // Each listener is attached only if its view is present in the inflated layout.
        if (view_link_cancel != null) {
            view_link_cancel.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WriteClassContent_.this.onCancelLinkClick();
                }
            });
        }

        TextView view_edit_content = ((TextView) hasViews.findViewById(R.id.edit_content));
        if (view_edit_content != null) {
            // The watcher forwards to this view's overridable methods, so WriteClassContent's
            // COUNSELING checks apply to every text change.
            view_edit_content.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                    WriteClassContent_.this.beforeTextChanged(charSequence, start, count, after);
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                    WriteClassContent_.this.onTextChanged(charSequence, start, before, count);
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    WriteClassContent_.this.afterTextChanged(editable);
                }
            });
        }
        // loadViews runs last, once every field above is assigned.
        loadViews();
    }
}
