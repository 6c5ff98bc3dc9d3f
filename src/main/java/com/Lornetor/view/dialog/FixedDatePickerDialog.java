/*
 * A date picker dialog that hides its year spinner and can pin its title so date changes do not
 * replace it. The constructor uses reflection to find the parent class's mDatePicker field and,
 * inside that picker, a field named mYearSpinner, which it sets to GONE; if either field is
 * absent, nothing is hidden. setFixedTitle stores the title, and onDateChanged applies it again
 * after the parent's handling.
 */
package com.Lornetor.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.DatePicker;

import com.Lornetor.utils.validator.Validation;

import java.lang.reflect.Field;

public class FixedDatePickerDialog extends DatePickerWithoutCalendarDialog {
    private String title;

    public FixedDatePickerDialog(Context context, DatePickerWithoutCalendarDialog.OnDateSetListener callback, int year, int monthOfYear, int dayOfMonth) {
        super(context, callback, year, monthOfYear, dayOfMonth);

        try {
            Field[] fields = DatePickerWithoutCalendarDialog.class.getDeclaredFields();

            for (Field field : fields) {
                if (field.getName().equals("mDatePicker")) {
                    field.setAccessible(true);
                    DatePicker datePicker = (DatePicker) field.get(this);
                    // Lists the fields declared on mDatePicker's declared type, not on the runtime
                    // class of the picker object.
                    Field[] datePickerFields = field.getType().getDeclaredFields();

                    for (Field datePickerField : datePickerFields) {
                        if ("mYearSpinner".equals(datePickerField.getName())) {
                            datePickerField.setAccessible(true);
                            Object yearPicker = new Object();
                            yearPicker = datePickerField.get(datePicker);
                            ((View) yearPicker).setVisibility(View.GONE);
                        }
                    }
                }
            }
        } catch (IllegalArgumentException e) {
            // Reflection failures are only printed, so the dialog is still built, with the year
            // visible.
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    public void setFixedTitle(String title) {
        this.title = title;

        setTitle(this.title);
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int month, int day) {
        super.onDateChanged(view, year, month, day);
        // The stored title is set again after the superclass call, which can retitle the dialog
        // from the new date; a null or empty title is not reapplied.
        if (Validation.isNotEmpty(title))
            setTitle(title);
    }
}
