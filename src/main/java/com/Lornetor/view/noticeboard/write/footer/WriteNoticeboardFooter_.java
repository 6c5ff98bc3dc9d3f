/*
 * Concrete footer subclass that inflates its layout, looks up the three controls and wires their
 * click handlers. Each constructor registers the instance with its own notifier. onFinishInflate
 * inflates once and fires that notifier, which runs onViewChanged to assign the fields and attach
 * the listeners. The static build factories create an instance and call onFinishInflate
 * themselves, so a footer made in code is ready as soon as it is returned.
 */
package com.Lornetor.view.noticeboard.write.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Lornetor.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WriteNoticeboardFooter_ extends WriteNoticeboardFooter implements HasViews, OnViewChangedListener {

    /**
     * Stops the layout from being inflated a second time when onFinishInflate is reached both
     * through build and through the framework.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public WriteNoticeboardFooter_(Context context) {
        super(context);
        init_();
    }

    public WriteNoticeboardFooter_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public WriteNoticeboardFooter_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static WriteNoticeboardFooter build(Context context) {
        WriteNoticeboardFooter_ instance = new WriteNoticeboardFooter_(context);
        // onFinishInflate is called by hand because a view built in code never gets that call from
        // the framework.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Children are added before the notifier fires, so the lookups in onViewChanged can
            // find them.
            inflate(getContext(), R.layout.view_write_noticeboard_footer, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // The superclass hook runs on every call, after inflation and the lookups.
        super.onFinishInflate();
    }

    private void init_() {
        // The instance's own notifier is swapped in just for registration. The previous one is
        // then put back, leaving any other notifier that was current as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static WriteNoticeboardFooter build(Context context, AttributeSet attrs) {
        WriteNoticeboardFooter_ instance = new WriteNoticeboardFooter_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static WriteNoticeboardFooter build(Context context, AttributeSet attrs, int defStyleAttr) {
        WriteNoticeboardFooter_ instance = new WriteNoticeboardFooter_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        chooseFile = (TextView) hasViews.findViewById(R.id.choose_file);
        scheduleContainer = (RelativeLayout) hasViews.findViewById(R.id.schedule_container);
        toggleList = (CheckBox) hasViews.findViewById(R.id.toggle_list);
        // Each lookup may be null if the id is absent from the layout. The checks let that control
        // go without a handler instead of crashing.
        if (toggleList != null) {
            toggleList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap routes to the annotated handler in the parent class, which forwards it
                    // to the listener set through setListener.
                    WriteNoticeboardFooter_.this.clickedToggleList();
                }
            });
        }
        if (chooseFile != null) {
            chooseFile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WriteNoticeboardFooter_.this.clickedFile();
                }
            });
        }
        if (scheduleContainer != null) {
            scheduleContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The schedule row's tap goes to clickedTopic, which reports
                    // onClickedSchedule.
                    WriteNoticeboardFooter_.this.clickedTopic();
                }
            });
        }
    }
}
