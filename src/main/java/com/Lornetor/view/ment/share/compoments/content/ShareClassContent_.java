/*
 * Concrete ShareClassContent that inflates view_share_content into itself, copies the child views
 * into the inherited fields and sends edit_content text events to the mention hooks. The
 * constructor registers this view with its own OnViewChangedNotifier. The first onFinishInflate,
 * from XML inflation or a build factory, inflates the layout and fires that notifier. That reaches
 * onViewChanged, which assigns fields, attaches the TextWatcher and finally runs loadViews, so
 * each step relies on the one before.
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
import com.Lornetor.view.ment.share.compoments.content.header.ClassWriteHeader;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ShareClassContent_
    extends ShareClassContent
    implements HasViews, OnViewChangedListener
{

    /**
     * Makes inflation and listener wiring happen once; any later onFinishInflate goes straight to
     * the superclass.
     */
    private boolean alreadyInflated_ = false;

    /**
     * Per-instance notifier, so only this view's onViewChanged runs when its layout is ready.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ShareClassContent_(Context context) {
        super(context);
        init_();
    }

    public ShareClassContent_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ShareClassContent_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * Factories for building the view in code: they call onFinishInflate themselves, which Android
     * does only for views inflated from XML. Without it, no layout or fields would exist.
     */
    public static ShareClassContent build(Context context) {
        ShareClassContent_ instance = new ShareClassContent_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // The layout's children are attached under this view, so the lookups in onViewChanged
            // search its own subtree.
            inflate(getContext(), R.layout.view_share_content, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The static current notifier is swapped in only while this listener registers, then
        // restored, so other views under construction keep their own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static ShareClassContent build(Context context, AttributeSet attrs) {
        ShareClassContent_ instance = new ShareClassContent_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ShareClassContent build(Context context, AttributeSet attrs, int defStyle) {
        ShareClassContent_ instance = new ShareClassContent_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup yields null if the id is absent from view_share_content, and the later
        // ShareContent methods would then fail on that field.
        editContent = ((EditText) hasViews.findViewById(R.id.edit_content));
        mentionTargetContainer = ((TextView) hasViews.findViewById(R.id.mention_target_container));
        contentView = ((FrameLayout) hasViews.findViewById(R.id.content_view));
        scrollView = ((ScrollView) hasViews.findViewById(R.id.scroll_view));
        mHeader = ((ClassWriteHeader) hasViews.findViewById(R.id.share_header));
        // edit_content is fetched again as a TextView to attach one watcher. It forwards Android's
        // before, on and after callbacks in that order to the ShareContent handlers, which share
        // state in that sequence.
        TextView textView = (TextView) hasViews.findViewById(R.id.edit_content);
        if (textView != null) {
            textView.addTextChangedListener(new TextWatcher() {


                public void afterTextChanged(Editable editable) {
                    ShareClassContent_.this.afterTextChanged(editable);
                }

                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                    ShareClassContent_.this.beforeTextChanged(charSequence, start, count, after);
                }

                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                    ShareClassContent_.this.onTextChanged(charSequence, start, before, count);
                }

            });
        }
        // Runs only after every field is assigned, so the image loader is set on a fully wired
        // view before any bind call.
        loadViews();
    }

}
