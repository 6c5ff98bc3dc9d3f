/*
 * Generated subclass that wires the view from its layout. Each constructor registers this view
 * with its own notifier by briefly making that notifier the global one. onFinishInflate inflates
 * the layout once and fires the notifier, whose onViewChanged looks up the child views, attaches a
 * TextWatcher and calls loadViews. The build factories call onFinishInflate themselves for views
 * made in code.
 */
package com.Lornetor.view.noticeboard.write.content;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Lornetor.R;
import com.Lornetor.view.noticeboard.write.content.header.WriteNoticeboardHeader;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WriteNoticeboardContent_ extends WriteNoticeboardContent implements HasViews, OnViewChangedListener {

    /**
     * Guards against a second inflation when onFinishInflate is reached both from build and from
     * the framework.
     */
    private boolean alreadyInflated = false;
    private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

    public WriteNoticeboardContent_(Context context) {
        super(context);
        init();
    }

    public WriteNoticeboardContent_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WriteNoticeboardContent_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public static WriteNoticeboardContent build(Context context) {
        WriteNoticeboardContent_ instance = new WriteNoticeboardContent_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated) {
            alreadyInflated = true;
            inflate(getContext(), R.layout.view_write_noticeboard_content, this);
            onViewChangedNotifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init() {
        // The previous global notifier is put back at once, so this registration goes only to this
        // view's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static WriteNoticeboardContent build(Context context, AttributeSet attrs) {
        WriteNoticeboardContent_ instance = new WriteNoticeboardContent_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static WriteNoticeboardContent build(Context context, AttributeSet attrs, int defStyle) {
        WriteNoticeboardContent_ instance = new WriteNoticeboardContent_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        editContent = (EditText) hasViews.findViewById(R.id.edit_content);
        header = (WriteNoticeboardHeader) hasViews.findViewById(R.id.header);
        filesContainer = (LinearLayout) hasViews.findViewById(R.id.files_container);
        {
            // The field is looked up again as a TextView, and the null check skips the watcher if
            // the layout has no such id.
            TextView view = (TextView) hasViews.findViewById(R.id.edit_content);
            if (view != null) {
                view.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        // Forwards the text as it was before the edit; the start and count values
                        // are not passed on.
                        WriteNoticeboardContent_.this.rememberTextBeforeChange(s);
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Runs after each edit, including edits made by addBulletPoint itself,
                        // which pass through both hooks again.
                        WriteNoticeboardContent_.this.addBulletPointOnChange(s);
                    }
                });
            }
        }
        loadViews();
    }
}
