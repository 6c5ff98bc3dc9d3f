package com.Lornetor.view.report.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.Lornetor.R;
import com.Lornetor.utils.ViewUtils;
import com.Lornetor.view.report.ReportListener;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * Footer below the report reasons: the free-text field for the last reason and the report button.
 */
@EViewGroup(R.layout.list_item_report_footer)
public class ReportFooter extends LinearLayout {

    @ViewById(R.id.description_edit_text) EditText descriptionEditText;
    @ViewById(R.id.report_button) Button reportButton;

    private ReportListener mListener;

    public ReportFooter(Context context) {
        super(context);
    }

    public ReportFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ReportFooter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setListener(ReportListener listener) {
        mListener = listener;
    }

    /**
     * The text field starts hidden: it shows only once the last reason is chosen.
     */
    public void bind() {
        ViewUtils.textAllCaps(reportButton);
        setStatus(false);
    }

    /**
     * Shows the text field for the free-text reason. For any other reason it is hidden and its
     * text cleared, so a description typed earlier is not sent.
     */
    public void setStatus(boolean etc) {
        if (etc) {
            descriptionEditText.setVisibility(View.VISIBLE);
        } else {
            descriptionEditText.setVisibility(View.GONE);
            descriptionEditText.setText("");
        }
    }

    public void hideSoftKeyboard() {
        ViewUtils.hideSoftKeyboard(getContext(), descriptionEditText);
    }

    @Click(R.id.report_button)
    public void clickedReport() {
        if (mListener != null) mListener.onClickReport(descriptionEditText.getText().toString());
    }
}
