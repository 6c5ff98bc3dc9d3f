/*
 * Each constructor registers the footer on its own notifier. The first onFinishInflate call
 * inflates the layout into this view and fires that notifier, so onViewChanged finds the text
 * field and button and hooks the button's click to clickedReport. The build methods call
 * onFinishInflate themselves, because a view made in code gets no such call from layout inflation.
 */
package com.Lornetor.view.report.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.Lornetor.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that inflates list_item_report_footer into this view, binds its fields and wires the
 * report button. Create it with build().
 */
public final class ReportFooter_ extends ReportFooter implements HasViews, OnViewChangedListener {

    /**
     * Makes repeated onFinishInflate calls inflate and bind only once.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ReportFooter_(Context context) {
        super(context);
        init_();
    }

    public ReportFooter_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ReportFooter_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static ReportFooter build(Context context) {
        ReportFooter_ instance = new ReportFooter_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.list_item_report_footer, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Making the footer's own notifier current just for the registration ties the footer to
        // it. Restoring the previous notifier lets any outer setup keep registering on its own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static ReportFooter build(Context context, AttributeSet attrs) {
        ReportFooter_ instance = new ReportFooter_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ReportFooter build(Context context, AttributeSet attrs, int defStyle) {
        ReportFooter_ instance = new ReportFooter_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Both fields stay null until this runs, so bind and setStatus work only after inflation.
        descriptionEditText = ((EditText) hasViews.findViewById(R.id.description_edit_text));
        reportButton = ((Button) hasViews.findViewById(R.id.report_button));
        // If the layout lacks this id, the field stays null and no handler is attached.
        if (reportButton != null) {
            reportButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Forwards to ReportFooter's handler, which passes the typed description to
                    // the listener.
                    clickedReport();
                }
            });
        }
    }
}
