/*
 * Extends the content view so that it inflates its own layout and binds its view fields. Each
 * constructor registers this view with a private notifier. onFinishInflate inflates the layout
 * into the view once, then fires the notifier, which calls onViewChanged to look up the header,
 * EditText and files container and run loadViews. The build factories construct the view and call
 * onFinishInflate themselves, so the result is ready to use without XML inflation.
 */
package com.Lornetor.view.noticeboard.edit.content;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.Lornetor.R;
import com.Lornetor.view.noticeboard.edit.content.header.EditNoticeboardHeader;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EditNoticeboardContent_
    extends EditNoticeboardContent
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Guards against a second inflation, because onFinishInflate can be reached both from a build
     * factory and from XML inflation.
     */
    private boolean alreadyInflated_ = false;

    public EditNoticeboardContent_(Context context) {
        super(context);
        init_();
    }

    public EditNoticeboardContent_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public EditNoticeboardContent_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static EditNoticeboardContent build(Context context) {
        EditNoticeboardContent_ instance_ = new EditNoticeboardContent_(context);
        instance_.onFinishInflate();
        return instance_;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // The layout's children are added directly to this ScrollView. The field bindings only
            // exist after the notifier fires.
            inflate(getContext(), R.layout.view_edit_noticeboard_content, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The current static notifier is briefly replaced so the registration goes to this view's
        // own notifier, then the previous one is restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static EditNoticeboardContent build(Context context, AttributeSet attrs) {
        EditNoticeboardContent_ instance_ = new EditNoticeboardContent_(context, attrs);
        instance_.onFinishInflate();
        return instance_;
    }

    public static EditNoticeboardContent build(Context context, AttributeSet attrs, int defStyleAttr) {
        EditNoticeboardContent_ instance_ = new EditNoticeboardContent_(context, attrs, defStyleAttr);
        instance_.onFinishInflate();
        return instance_;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // If an id is missing or names another view type, these lookups give null fields or throw
        // ClassCastException.
        header = ((EditNoticeboardHeader) hasViews.findViewById(R.id.header));
        contentEdit = ((EditText) hasViews.findViewById(R.id.edit_content));
        filesContainer = ((LinearLayout) hasViews.findViewById(R.id.files_container));
        loadViews();
    }

}
