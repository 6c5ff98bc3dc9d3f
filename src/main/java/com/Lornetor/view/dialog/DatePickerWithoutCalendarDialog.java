package com.Lornetor.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.text.format.DateUtils;
import android.widget.DatePicker;

import java.util.Calendar;

/**
 * A date dialog with the spinners only, no calendar. OK reports the picked date (month 0-based)
 * to the listener; the title follows the picked date.
 */
public class DatePickerWithoutCalendarDialog extends AlertDialog
        implements DialogInterface.OnClickListener, DatePicker.OnDateChangedListener {

    public interface OnDateSetListener {
        void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth);
    }

    /**
     * Subclasses and fragments find this field by name to hide the picker's year.
     */
    private final DatePicker mDatePicker;
    private final OnDateSetListener mCallBack;

    public DatePickerWithoutCalendarDialog(Context context, OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth) {
        super(context);
        mCallBack = callBack;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The platform's base DatePicker style picks the spinner mode.
            mDatePicker = new DatePicker(context, null, 0, android.R.style.Widget_DatePicker);
        } else {
            mDatePicker = new DatePicker(context);
        }
        mDatePicker.setCalendarViewShown(false);
        mDatePicker.init(year, monthOfYear, dayOfMonth, this);
        setView(mDatePicker);

        setButton(BUTTON_POSITIVE, context.getText(android.R.string.ok), this);
        setButton(BUTTON_NEGATIVE, context.getText(android.R.string.cancel), (OnClickListener) null);

        updateTitle(year, monthOfYear, dayOfMonth);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (mCallBack != null) {
            mDatePicker.clearFocus();
            mCallBack.onDateSet(mDatePicker, mDatePicker.getYear(), mDatePicker.getMonth(), mDatePicker.getDayOfMonth());
        }
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int month, int day) {
        updateTitle(year, month, day);
    }

    public DatePicker getDatePicker() {
        return mDatePicker;
    }

    private void updateTitle(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day);
        setTitle(DateUtils.formatDateTime(getContext(), calendar.getTimeInMillis(),
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR));
    }
}
