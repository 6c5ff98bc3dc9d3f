/*
 * Shows a month-and-day picker by building a FixedDatePickerDialog fixed to one year and hiding
 * its year control. Callers chain setTitle, setDate and setListener, then show the fragment.
 * onCreate applies the date-picker theme, and onCreateDialog clears the selected flag, creates the
 * dialog from the stored month and day, pins the title and hides the year field. The result
 * reaches the caller through a separate MonthDayDateSetListener that holds this fragment, which
 * the static accessors serve. The year is hidden both by reflection on private picker fields and,
 * from Lollipop on, by looking up the platform's year view id.
 */
package com.Lornetor.view.dialog;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.DatePicker;

import com.Lornetor.R;
import com.Lornetor.utils.validator.Validation;
import com.Lornetor.view.dialog.listener.SelectOneListener;

import java.lang.reflect.Field;

import unnamed.MonthDayDateSetListener;

public class MonthDayDialogFragment extends DialogFragment {
    /* private variables */
    private final int YEAR = 2012;
    /**
     * One-based month as parsed by setDate; onCreateDialog turns it into the picker's zero-based
     * month.
     */
    private int mMonth = 1;
    private int mDay = 1;
    private String mTitle;
    private boolean isSelected;

    private SelectOneListener mListener;
    private FixedDatePickerDialog mDatePickerDialog;

    /* static accessors */
    public static boolean getSelected(MonthDayDialogFragment fragment) {
        return fragment.isSelected;
    }

    public static boolean setSelected(MonthDayDialogFragment fragment, boolean isSelected) {
        fragment.isSelected = isSelected;
        return isSelected;
    }

    public static SelectOneListener getListener(MonthDayDialogFragment fragment) {
        return fragment.mListener;
    }

    /* public static methods */
    public static MonthDayDialogFragment newInstance() {
        return new MonthDayDialogFragment();
    }

    /* public methods */
    public MonthDayDialogFragment setTitle(String mTitle) {
        this.mTitle = mTitle;
        return this;
    }

    /**
     * Splits on dashes and reads month from part 1 and day from part 2, so "x-03-07" gives month 3
     * and day 7 and part 0 is ignored. Input that Validation.isNotEmpty rejects keeps the earlier
     * values; fewer than three parts throws ArrayIndexOutOfBoundsException, and non-numeric parts
     * throw NumberFormatException.
     */
    public MonthDayDialogFragment setDate(String dateString) {
        if (Validation.isNotEmpty(dateString)) {
            String[] split = dateString.split("-");
            this.mMonth = Integer.parseInt(split[1]);
            this.mDay = Integer.parseInt(split[2]);
        }

        return this;
    }

    public MonthDayDialogFragment setListener(SelectOneListener mListener) {
        this.mListener = mListener;

        return this;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AppTheme_DatePickerDialog);
    }

    /**
     * Built at field initialization, so it holds this fragment from construction on and is passed
     * to each dialog created.
     */
    DatePickerWithoutCalendarDialog.OnDateSetListener dateSetListener = new MonthDayDateSetListener(this);

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Reset before each new dialog so a selection from an earlier showing does not carry over.
        setSelected(this, false);

        // mMonth - 1 converts to the picker's zero-based month, so month 3 becomes 2. The fixed
        // year 2012 is a leap year, so February 29 can be picked.
        mDatePickerDialog = new FixedDatePickerDialog(getActivity(), dateSetListener, YEAR, mMonth - 1, mDay);
        mDatePickerDialog.setFixedTitle(mTitle);
        // Runs after FixedDatePickerDialog's constructor, which looks only for mYearSpinner; this
        // pass also tries mYearPicker and guards the cast to View.
        findAndHideField(mDatePickerDialog);

        return mDatePickerDialog;
    }

    private void findAndHideField(FixedDatePickerDialog dialog) {
        try {
            Field[] fields = DatePickerWithoutCalendarDialog.class.getDeclaredFields();

            for (Field field : fields) {
                if (field.getName().equals("mDatePicker")) {
                    field.setAccessible(true);
                    DatePicker datePicker = (DatePicker) field.get(dialog);
                    Field[] datePickerFields = field.getType().getDeclaredFields();

                    for (Field datePickerField : datePickerFields) {
                        // Either field name matches; a value that is not a View is printed and
                        // skipped instead of failing dialog creation.
                        if ("mYearPicker".equals(datePickerField.getName()) || "mYearSpinner".equals(datePickerField.getName())) {
                            datePickerField.setAccessible(true);
                            Object yearPicker = datePickerField.get(datePicker);
                            try {
                                ((View) yearPicker).setVisibility(View.GONE);
                            } catch (ClassCastException exception) {
                                exception.printStackTrace();
                            }
                        }
                    }
                }
            }

            // On Lollipop and later, the year view is also looked up by the platform id named
            // year. An id of 0 means the name is not defined, and a null view means the picker's
            // layout lacks it; in either case the picker is left as it is.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                int id = Resources.getSystem().getIdentifier("year", "id", "android");

                if (id != 0) {
                    View yearSpinnerView = dialog.getDatePicker().findViewById(id);

                    if (yearSpinnerView != null) {
                        yearSpinnerView.setVisibility(View.GONE);
                    }
                }
            }
        } catch (IllegalArgumentException e) {
            // Reflection errors are only printed, so onCreateDialog still returns the dialog,
            // possibly with the year showing.
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
