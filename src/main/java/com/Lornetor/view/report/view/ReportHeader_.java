/*
 * Creates the report header from code or from XML and inflates list_item_report_header into it on
 * the first onFinishInflate. Its notifier wiring matches ReportFooter_, but the header has no
 * fields to bind, so onViewChanged does nothing.
 */
package com.Lornetor.view.report.view;

import android.content.Context;
import android.util.AttributeSet;

import com.Lornetor.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that inflates list_item_report_header into this view. Create it with build().
 */
public final class ReportHeader_ extends ReportHeader implements HasViews, OnViewChangedListener {

    /**
     * Stops a second onFinishInflate call from adding the layout again.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ReportHeader_(Context context) {
        super(context);
        init_();
    }

    public ReportHeader_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ReportHeader_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * A view created in code gets no onFinishInflate from an inflater, so build calls it to add
     * the layout.
     */
    public static ReportHeader build(Context context) {
        ReportHeader_ instance = new ReportHeader_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Passing this as root adds the layout's views under this LinearLayout.
            inflate(getContext(), R.layout.list_item_report_header, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The header registers on its own notifier only while that notifier is current; the
        // previous notifier is then put back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static ReportHeader build(Context context, AttributeSet attrs) {
        ReportHeader_ instance = new ReportHeader_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ReportHeader build(Context context, AttributeSet attrs, int defStyle) {
        ReportHeader_ instance = new ReportHeader_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
    }
}
