/*
 * Concrete school compose view that inflates view_write_school_content into itself and binds every
 * child view field. It also wires the cancel-link click and the edit field's text watcher to the
 * inherited handlers. Each constructor registers the instance with its own OnViewChangedNotifier.
 * The build factories then call onFinishInflate, which inflates once and fires that notifier so
 * onViewChanged runs. onViewChanged ends with loadViews, so the adapters and the mention popup
 * exist only after inflation.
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
import com.Lornetor.view.ment.write.components.content.header.SchoolWriteHeader;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WriteSchoolContent_ extends WriteSchoolContent implements HasViews, OnViewChangedListener {

    /**
     * Guards against inflating twice if onFinishInflate runs both from a build factory and from
     * the framework after inflating XML.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public WriteSchoolContent_(Context context) {
        super(context);
        init_();
    }

    public WriteSchoolContent_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public WriteSchoolContent_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    /**
     * Calls onFinishInflate directly, because a view created in code gets no such call from the
     * framework; without it the view would have no children and no bound fields.
     */
    public static WriteSchoolContent build(Context context) {
        WriteSchoolContent_ instance = new WriteSchoolContent_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_write_school_content, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    /**
     * Makes this view's notifier current for the moment of registration, so the listener lands on
     * it, then restores whichever notifier was current before.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static WriteSchoolContent build(Context context, AttributeSet attrs) {
        WriteSchoolContent_ instance = new WriteSchoolContent_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static WriteSchoolContent build(Context context, AttributeSet attrs, int defStyleAttr) {
        WriteSchoolContent_ instance = new WriteSchoolContent_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Field lookups store whatever the layout holds, including null. The click and watcher hookups
     * are skipped when their view is missing.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        videosContainer = ((HorizontalListView) hasViews.findViewById(R.id.videos_container));
        mentionTargetContainer = ((TextView) hasViews.findViewById(R.id.mention_target_container));
        scrollView = ((ScrollView) hasViews.findViewById(R.id.scroll_view));
        linkContainer = ((RelativeLayout) hasViews.findViewById(R.id.link_container));
        linkProfile = ((ImageView) hasViews.findViewById(R.id.link_profile));
        filesContainer = ((LinearLayout) hasViews.findViewById(R.id.files_container));
        linkTitle = ((TextView) hasViews.findViewById(R.id.link_title));
        editContent = ((SelectableEditText) hasViews.findViewById(R.id.edit_content));
        photosContainer = ((HorizontalListView) hasViews.findViewById(R.id.photos_container));
        linkDescription = ((TextView) hasViews.findViewById(R.id.link_description));
        schoolHeader = ((SchoolWriteHeader) hasViews.findViewById(R.id.header));
        View view_link_cancel = hasViews.findViewById(R.id.link_cancel);
        if (view_link_cancel != null) {
            view_link_cancel.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    WriteSchoolContent_.this.onCancelLinkClick();
                }
            });
        }
        // The edit field is looked up again as a TextView to attach one watcher, which forwards
        // all three callbacks to the handlers inherited from WriteContent.
        TextView textView_edit_content = ((TextView) hasViews.findViewById(R.id.edit_content));
        if (textView_edit_content != null) {
            textView_edit_content.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                    WriteSchoolContent_.this.onTextChanged(sequence, start, before, count);
                }

                @Override
                public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
                    WriteSchoolContent_.this.beforeTextChanged(sequence, start, count, after);
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    WriteSchoolContent_.this.afterTextChanged(editable);
                }
            });
        }
        // Runs last, after every field is set, because loadViews uses photosContainer,
        // videosContainer and editContent.
        loadViews();
    }
}
