/*
 * Lets a caller pick a full date in a DatePickerDialog and receive it through SelectDateListener.
 * Chained setters store the title, start date, button label, listener and flags in fields.
 * onCreateDialog reads those fields to build the picker, and onStart relabels its positive button
 * once the dialog exists. All settings must be applied before the fragment is shown. The listener
 * must be set before a date is confirmed, because onDateSet calls it without a null check.
 */
package com.Lornetor.view.dialog;

import android.annotation.TargetApi;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.widget.DatePicker;

import com.Lornetor.R;

import java.util.Calendar;

/**
 * 날짜 선택 다이얼로그 프레그먼트.
 * SelectDateListener 를 상속받아야 한다.
 * 날짜 선택 시 onSelect(int year, int month, int day) 를 실행 한다.
 *
 */
public class DateDialogFragment extends DialogFragment {

  public interface SelectDateListener {
    void onSelect(int year, int month, int day);
  }

  private String mTitle;
  private int mYear = 1;
  private int mMonth = 1;
  private int mDay = 1;
  private boolean mCancelable = false;
  /**
   * When true, which is the default, the latest selectable moment is now on Honeycomb and later,
   * so future dates cannot be chosen.
   */
  private boolean hasToMaxDate = true;

  private String mButtonTitle;
  private SelectDateListener mListener;
  private DatePickerDialog mDatePickerDialog;

  // 다이얼로그 Ok & BackKey OnDateSetListener 가 두번 실행 되는 문제 해결을 위해
  private boolean isSelected;

  public static DateDialogFragment newInstance() {
    return new DateDialogFragment();
  }

  public DateDialogFragment setTitle(String title) {
    mTitle = title;

    return this;
  }

  /**
   * These values go to DatePickerDialog unchanged, and it counts months from 0. A caller wanting
   * March passes 2, and the default month of 1 opens on February.
   */
  public DateDialogFragment setDate(int year, int month, int day) {
    mYear = year;
    mMonth = month;
    mDay = day;

    return this;
  }

  public DateDialogFragment setButtonTitle(String positiveTitle) {
    mButtonTitle = positiveTitle;

    return this;
  }

  public DateDialogFragment setListener(SelectDateListener listener) {
    mListener = listener;

    return this;
  }

  public DateDialogFragment setCancelableFlag(boolean cancelable) {
    mCancelable = cancelable;

    return this;
  }

  public DateDialogFragment hasToMaxDate(boolean hasToMaxDate) {
    this.hasToMaxDate = hasToMaxDate;

    return this;
  }

  @Override
  public void onStart() {
    // super.onStart() shows the dialog, and getButton only returns the button after that, so the
    // relabel must come after this call.
    super.onStart();

    //버튼 타이틀 변경
    if (mButtonTitle != null && !"".equals(mButtonTitle)) {
      mDatePickerDialog.getButton(DatePickerDialog.BUTTON_POSITIVE).setText(mButtonTitle);
    }
  }

  @Override
  public void show(FragmentManager manager, String tag) {
    super.show(manager, tag);
  }

  @TargetApi(Build.VERSION_CODES.HONEYCOMB) @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // 기존 스타일을 사용해 기본 버튼 타이틀 등을 설정한다.
    setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_AppCompat_Dialog);
  }

  @TargetApi(Build.VERSION_CODES.HONEYCOMB) @NonNull @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {

    // Reset for each newly built dialog so that dialog can report exactly one selection.
    isSelected = false;

    mDatePickerDialog = new DatePickerDialog(getActivity(), dateSetListener, mYear, mMonth, mDay);
    mDatePickerDialog.setTitle(mTitle);
    mDatePickerDialog.setCancelable(mCancelable);

    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
      if (hasToMaxDate) {
        final Calendar c = Calendar.getInstance();
        mDatePickerDialog.getDatePicker().setMaxDate(c.getTimeInMillis());
      }
    }

    return mDatePickerDialog;
  }

  DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
      // Only the first callback for a dialog reaches the listener; any later call for the same
      // dialog is dropped.
      if (!isSelected) {
        isSelected = true;
        mListener.onSelect(year, month, day);
      }
    }
  };

}
