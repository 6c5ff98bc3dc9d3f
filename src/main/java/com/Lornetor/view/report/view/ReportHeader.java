/*
 * Holds the constructors that the platform and ReportHeader_ use to create the header; the layout
 * itself is attached in ReportHeader_. The three-argument LinearLayout constructor exists only
 * from Honeycomb, hence the API mark.
 */
package com.Lornetor.view.report.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.Lornetor.R;

import org.androidannotations.annotations.EViewGroup;

/**
 * The fixed question above the report reasons; it shows no data.
 */
@EViewGroup(R.layout.list_item_report_header)
public class ReportHeader extends LinearLayout {

    public ReportHeader(Context context) {
        super(context);
    }

    public ReportHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ReportHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
