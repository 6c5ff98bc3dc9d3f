/*
 * Wraps a DatePickerWithoutCalendarDialog in a support DialogFragment so the user can pick a year,
 * month and day, with a configurable title, positive-button label and cancelability. Callers chain
 * the setters and then show the fragment. onCreate applies the date-picker theme, and
 * onCreateDialog clears the selected flag and builds the dialog from the stored date. onStart
 * relabels the positive button once the dialog exists. The date-set callback is a separate
 * DateDialogDateSetListener that is handed this fragment; the static accessors expose the selected
 * flag and the listener to such outside classes.
 */
package com.Lornetor.view.dialog;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.widget.Button;

import com.Lornetor.R;

import unnamed.DateDialogDateSetListener;

public class DateDialogWithoutCalendarFragment extends DialogFragment {
    /* private variables */
    private int mYear = 1;
    /**
     * Month and day default to 1, like the year, when setDate is never called; all three go to the
     * picker dialog unchanged.
     */
    private int mMonth = 1;
    private int mDay = 1;
    private String mButtonTitle;
    private String mTitle;

    /**
     * Passed to the dialog's setCancelable; it stays false unless setCancelableFlag(true) is
     * called.
     */
    private boolean mCancelable = false;
    /**
     * Cleared every time a dialog is created; only the static setSelected writes it here.
     */
    private boolean isSelected;

    private SelectDateListener mListener;
    private DatePickerWithoutCalendarDialog mDatePickerDialog;

    /* static accessors */
    public static boolean getSelected(DateDialogWithoutCalendarFragment fragment) {
        return fragment.isSelected;
    }

    /**
     * Returns the value it stored, so a caller can set and test the flag in one expression.
     */
    public static boolean setSelected(DateDialogWithoutCalendarFragment fragment, boolean isSelected) {
        fragment.isSelected = isSelected;
        return isSelected;
    }

    public static SelectDateListener getListener(DateDialogWithoutCalendarFragment fragment) {
        return fragment.mListener;
    }

    /* public static methods */
    public static DateDialogWithoutCalendarFragment newInstance() {
        return new DateDialogWithoutCalendarFragment();
    }

    /* public methods */
    public DateDialogWithoutCalendarFragment setTitle(String mTitle) {
        this.mTitle = mTitle;
        return this;
    }

    public DateDialogWithoutCalendarFragment setDate(int mYear, int mMonth, int mDay) {
        this.mYear = mYear;
        this.mMonth = mMonth;
        this.mDay = mDay;

        return this;
    }

    public DateDialogWithoutCalendarFragment setButtonTitle(String mButtonTitle) {
        this.mButtonTitle = mButtonTitle;

        return this;
    }

    public DateDialogWithoutCalendarFragment setListener(SelectDateListener mListener) {
        this.mListener = mListener;

        return this;
    }

    public DateDialogWithoutCalendarFragment setCancelableFlag(boolean mCancelable) {
        this.mCancelable = mCancelable;

        return this;
    }

    /**
     * Built at field initialization, so it holds this fragment from construction on and is passed
     * to each dialog that onCreateDialog creates.
     */
    DatePickerWithoutCalendarDialog.OnDateSetListener dateSetListener = new DateDialogDateSetListener(this);

    @Override
    public void onStart() {
        super.onStart();
        // This runs after super.onStart(), which shows the dialog, so the positive button exists
        // when it is looked up; a null or empty label keeps the default button text.
        if (mButtonTitle != null && !"".equals(mButtonTitle)) {
            Button positiveButton = mDatePickerDialog.getButton(DialogInterface.BUTTON_POSITIVE);
            positiveButton.setText(mButtonTitle);
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AppTheme_DatePickerDialog);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Reset before each new dialog so a selection from an earlier showing does not carry over.
        setSelected(this, false);

        // The dialog is kept in a field so onStart can reach its positive button later.
        mDatePickerDialog = new DatePickerWithoutCalendarDialog(getActivity(), dateSetListener, mYear, mMonth, mDay);
        mDatePickerDialog.setTitle(mTitle);
        mDatePickerDialog.setCancelable(mCancelable);

        return mDatePickerDialog;
    }

    public interface SelectDateListener {
        public void onSelect(int year, int month, int day);
    }

}
