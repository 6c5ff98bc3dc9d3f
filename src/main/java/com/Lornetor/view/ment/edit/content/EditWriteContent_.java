/*
 * Subclasses EditWriteContent to inflate its layout, fill its view fields and attach the text
 * watcher. Each constructor calls init_, which registers the instance as a listener on its own
 * notifier. onFinishInflate, called by the framework after XML inflation or by build, inflates the
 * layout and fires that notifier. onViewChanged then assigns every view field, connects the three
 * text callbacks and finally calls loadViews.
 */
package com.Lornetor.view.ment.edit.content;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.Lornetor.R;
import com.Lornetor.view.custom.HorizontalListView;
import com.Lornetor.view.ment.edit.content.header.EditWriteHeader;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EditWriteContent_ extends EditWriteContent implements HasViews, OnViewChangedListener {

    /**
     * Guards against inflating twice, since onFinishInflate can be reached both from the framework
     * and from build.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public EditWriteContent_(Context context) {
        super(context);
        init_();
    }

    public EditWriteContent_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public EditWriteContent_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * For construction in code, where no XML inflation will trigger onFinishInflate, so build
     * calls it itself.
     */
    public static EditWriteContent build(Context context) {
        EditWriteContent_ instance = new EditWriteContent_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_edit_content, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The active notifier is global. Swapping this instance's notifier in, registering, and
        // swapping the previous one back means the registration lands only here, and any notifier
        // already in use keeps working.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static EditWriteContent build(Context context, AttributeSet attrs) {
        EditWriteContent_ instance = new EditWriteContent_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static EditWriteContent build(Context context, AttributeSet attrs, int defStyle) {
        EditWriteContent_ instance = new EditWriteContent_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        editContent = (EditText) hasViews.findViewById(R.id.edit_content);
        playButton = (ImageView) hasViews.findViewById(R.id.play);
        linkContainer = (RelativeLayout) hasViews.findViewById(R.id.link_container);
        filesContainer = (LinearLayout) hasViews.findViewById(R.id.files_container);
        scrollView = (ScrollView) hasViews.findViewById(R.id.scroll_view);
        linkDescription = (TextView) hasViews.findViewById(R.id.link_description);
        mHeader = (EditWriteHeader) hasViews.findViewById(R.id.header);
        mentionTargetContainer = (TextView) hasViews.findViewById(R.id.mention_target_container);
        linkProfile = (ImageView) hasViews.findViewById(R.id.link_profile);
        photosContainer = (HorizontalListView) hasViews.findViewById(R.id.photos_container);
        linkTitle = (TextView) hasViews.findViewById(R.id.link_title);
        {
            TextView textView = ((TextView) hasViews.findViewById(R.id.edit_content));
            // The watcher is attached only if the layout contains edit_content. Its methods
            // forward to the annotated handlers, so the skip and snapshot logic runs on every
            // change.
            if (textView != null) {
                textView.addTextChangedListener(new TextWatcher() {
                    public void afterTextChanged(Editable s) {
                        EditWriteContent_.this.afterTextChanged(s);
                    }

                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        EditWriteContent_.this.beforeTextChanged(s, start, count, after);
                    }

                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        EditWriteContent_.this.onTextChanged(s, start, before, count);
                    }
                });
            }
        }
        // Runs last because loadViews uses photosContainer and editContent, which are assigned
        // above.
        loadViews();
    }
}
