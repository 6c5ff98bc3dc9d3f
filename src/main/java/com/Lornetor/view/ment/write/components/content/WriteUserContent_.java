/*
 * Concrete WriteUserContent that inflates R.layout.view_write_user_content into itself and binds
 * the inherited fields, including mHeader. Each constructor registers this object with a private
 * OnViewChangedNotifier. The first onFinishInflate call, whether from XML inflation or from a
 * build method, inflates the layout and then notifies, which runs onViewChanged. That method looks
 * up each child by id, connects the link-cancel click and the edit-content text watcher to
 * inherited handlers, and finishes with loadViews.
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
import com.Lornetor.view.ment.write.components.content.header.UserWriteHeader;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WriteUserContent_
    extends WriteUserContent
    implements HasViews, OnViewChangedListener
{

    /**
     * Prevents a second inflate when onFinishInflate runs both from build and from the framework.
     */
    private boolean alreadyInflated_ = false;
    /**
     * Notifier owned by this instance, so its notification reaches only this object.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public WriteUserContent_(Context context) {
        super(context);
        init_();
    }

    public WriteUserContent_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public WriteUserContent_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * Creating the view in code skips XML inflation, so this call to onFinishInflate is what
     * inflates the layout and binds the fields.
     */
    public static WriteUserContent build(Context context) {
        WriteUserContent_ instance = new WriteUserContent_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // The children must be attached to this view before notifying, or every findViewById
            // in onViewChanged would return null.
            inflate(getContext(), R.layout.view_write_user_content, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    /**
     * Swaps in this instance's notifier, registers this object on it, then restores the notifier
     * that was current before, so views built at the same time stay separate.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static WriteUserContent build(Context context, AttributeSet attrs) {
        WriteUserContent_ instance = new WriteUserContent_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static WriteUserContent build(Context context, AttributeSet attrs, int defStyle) {
        WriteUserContent_ instance = new WriteUserContent_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        linkTitle = ((TextView) hasViews.findViewById(R.id.link_title));
        photosContainer = ((HorizontalListView) hasViews.findViewById(R.id.photos_container));
        filesContainer = ((LinearLayout) hasViews.findViewById(R.id.files_container));
        videosContainer = ((HorizontalListView) hasViews.findViewById(R.id.videos_container));
        linkDescription = ((TextView) hasViews.findViewById(R.id.link_description));
        linkContainer = ((RelativeLayout) hasViews.findViewById(R.id.link_container));
        editContent = ((SelectableEditText) hasViews.findViewById(R.id.edit_content));
        mentionTargetContainer = ((TextView) hasViews.findViewById(R.id.mention_target_container));
        linkProfile = ((ImageView) hasViews.findViewById(R.id.link_profile));
        scrollView = ((ScrollView) hasViews.findViewById(R.id.scroll_view));
        // Binding mHeader here is what lets the header methods of WriteUserContent work after
        // inflation.
        mHeader = ((UserWriteHeader) hasViews.findViewById(R.id.header));
        // Null checks let a layout without link_cancel or edit_content skip that wiring instead of
        // failing.
        View view_link_cancel = hasViews.findViewById(R.id.link_cancel);
        if (view_link_cancel!= null) {
            view_link_cancel.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    onCancelLinkClick();
                }

            });
        }
        {
            // Same view as editContent, looked up as a TextView; each TextWatcher callback passes
            // its arguments on unchanged.
            TextView view_editContent = ((TextView) hasViews.findViewById(R.id.edit_content));
            if (view_editContent!= null) {
                view_editContent.addTextChangedListener(new TextWatcher() {


                    public void afterTextChanged(Editable s) {
                        WriteUserContent_.this.afterTextChanged(s);
                    }

                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        WriteUserContent_.this.beforeTextChanged(s, start, count, after);
                    }

                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        WriteUserContent_.this.onTextChanged(s, start, before, count);
                    }

                }
                );
            }
        }
        // Called after all fields and listeners are set, so inherited setup can rely on them.
        loadViews();
    }

}
