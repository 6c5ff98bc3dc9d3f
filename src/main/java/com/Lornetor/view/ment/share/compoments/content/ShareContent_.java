/*
 * Concrete ShareContent that copies its child views into the inherited fields and sends
 * edit_content text events to the mention hooks. No layout is inflated here, so the ids must
 * already exist among this view's children, for example views declared inside it in XML. Otherwise
 * every lookup gives null. The constructor registers this view with its own notifier, and the
 * first onFinishInflate fires it so onViewChanged assigns fields, attaches the watcher and runs
 * loadViews.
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

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ShareContent_
    extends ShareContent
    implements HasViews, OnViewChangedListener
{

    /**
     * Makes field lookup and watcher attachment happen once per instance, even if onFinishInflate
     * is called again.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ShareContent_(Context context) {
        super(context);
        init_();
    }

    public ShareContent_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ShareContent_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * For views built in code: onFinishInflate is called explicitly because Android calls it only
     * after XML inflation. A view made this way has no children, so its fields stay null.
     */
    public static ShareContent build(Context context) {
        ShareContent_ instance = new ShareContent_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Fires the notifier registered in init_, which calls back into onViewChanged on this
            // instance.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The previous static notifier is restored right after registering, so this registration
        // affects no other view.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static ShareContent build(Context context, AttributeSet attrs) {
        ShareContent_ instance = new ShareContent_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ShareContent build(Context context, AttributeSet attrs, int defStyle) {
        ShareContent_ instance = new ShareContent_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Lookups search this view's current children; a missing id leaves the field null.
        editContent = ((EditText) hasViews.findViewById(R.id.edit_content));
        mentionTargetContainer = ((TextView) hasViews.findViewById(R.id.mention_target_container));
        contentView = ((FrameLayout) hasViews.findViewById(R.id.content_view));
        scrollView = ((ScrollView) hasViews.findViewById(R.id.scroll_view));
        // The same EditText, fetched as a TextView to attach a watcher whose three callbacks go to
        // the ShareContent hooks in Android's before, on, after order.
        TextView textView = (TextView) hasViews.findViewById(R.id.edit_content);
        if (textView != null) {
            textView.addTextChangedListener(new TextWatcher() {


                public void afterTextChanged(Editable editable) {
                    ShareContent_.this.afterTextChanged(editable);
                }

                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                    ShareContent_.this.beforeTextChanged(charSequence, start, count, after);
                }

                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                    ShareContent_.this.onTextChanged(charSequence, start, before, count);
                }

            });
        }
        // Last step, so loadViews sees every field assigned.
        loadViews();
    }

}
