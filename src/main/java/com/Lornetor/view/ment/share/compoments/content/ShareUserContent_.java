/*
 * Concrete ShareUserContent that inflates view_share_user_content into itself, assigns the
 * inherited view fields plus the UserWriteHeader, and sends edit_content text events to the
 * mention hooks. Each constructor registers this view with a private notifier. The first
 * onFinishInflate then inflates the layout and fires it, and onViewChanged assigns fields,
 * attaches the TextWatcher and runs loadViews in that order.
 */
package com.Lornetor.view.ment.share.compoments.content;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.Lornetor.R;
import com.Lornetor.view.ment.write.components.content.header.UserWriteHeader;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ShareUserContent_
    extends ShareUserContent
    implements HasViews, OnViewChangedListener
{

    /**
     * Stops the layout from being inflated and the watcher attached a second time when
     * onFinishInflate repeats.
     */
    private boolean alreadyInflated_ = false;
    /**
     * One notifier per instance, so firing it calls only this view's onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ShareUserContent_(Context context) {
        super(context);
        init_();
    }

    public ShareUserContent_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ShareUserContent_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * Use when creating the view in code: the factory calls onFinishInflate, which Android invokes
     * only for XML inflation. Skipping it would leave the layout and every field missing.
     */
    public static ShareUserContent build(Context context) {
        ShareUserContent_ instance = new ShareUserContent_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // The user-share layout is attached with this view as parent, so the lookups below
            // search its children.
            inflate(getContext(), R.layout.view_share_user_content, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registration goes to this instance's notifier only; the previous static notifier is put
        // back straight away so other views are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static ShareUserContent build(Context context, AttributeSet attrs) {
        ShareUserContent_ instance = new ShareUserContent_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ShareUserContent build(Context context, AttributeSet attrs, int defStyle) {
        ShareUserContent_ instance = new ShareUserContent_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // These ids must exist in view_share_user_content. A missing one leaves its field null,
        // and the ShareContent or header methods using it would fail.
        editContent = ((EditText) hasViews.findViewById(R.id.edit_content));
        contentView = ((FrameLayout) hasViews.findViewById(R.id.content_view));
        scrollView = ((ScrollView) hasViews.findViewById(R.id.scroll_view));
        mentionTargetContainer = ((TextView) hasViews.findViewById(R.id.mention_target_container));
        // Assigns the header that bindHeader and the forwarding calls in ShareUserContent use.
        mHeader = ((UserWriteHeader) hasViews.findViewById(R.id.share_header));
        // edit_content is fetched once more as a TextView to attach a watcher forwarding before,
        // on and after changes to the inherited hooks. They depend on being called in that
        // sequence to share the mention state.
        TextView textView = (TextView) hasViews.findViewById(R.id.edit_content);
        if (textView != null) {
            textView.addTextChangedListener(new TextWatcher() {


                public void afterTextChanged(Editable editable) {
                    ShareUserContent_.this.afterTextChanged(editable);
                }

                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                    ShareUserContent_.this.beforeTextChanged(charSequence, start, count, after);
                }

                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                    ShareUserContent_.this.onTextChanged(charSequence, start, before, count);
                }

            });
        }
        // Runs after all fields and the watcher are in place, so the image loader is ready before
        // any bind.
        loadViews();
    }

}
