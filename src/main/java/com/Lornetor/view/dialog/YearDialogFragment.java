/*
 * Reuses a DatePickerDialog as a year-only chooser and reports the chosen year through
 * SelectOneListener. onCreateDialog opens the picker on the preset year, or on the current year
 * when none is set. It then reads the dialog's internal mDatePicker field by reflection to attach
 * a change listener, and findAndHideField hides the day and month views. Future years are blocked
 * by setMaxDate on Honeycomb and later, and by resetting the picker on older versions. Reflection
 * failures are printed rather than thrown, and the dialog is still returned.
 */
package com.Lornetor.view.dialog;

import android.annotation.TargetApi;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.DatePicker;

import com.Lornetor.R;
import com.Lornetor.utils.AppUtils;
import com.Lornetor.view.dialog.listener.SelectOneListener;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Locale;

/**
 * 년도 선택 다이얼로그 프레그먼트.
 * 년도 선택 시 SelectOneListener 의 onSelect(String year, int position) 를 실행 한다.
 *
 */
public class YearDialogFragment extends DialogFragment {

  private String mTitle;
  /**
   * Zero means no year was preset, so the current year is shown and any confirmed year counts as a
   * change.
   */
  private int mYear;

  private SelectOneListener mListener;
  private DatePickerDialog mDatePickerDialog;

  // 다이얼로그 Ok & BackKey OnDateSetListener 가 두번 실행 되는 문제 해결을 위해
  private boolean isSelected;

  public static YearDialogFragment newInstance() {
    return new YearDialogFragment();
  }

  public YearDialogFragment setTitle(String title) {
    mTitle = title;

    return this;
  }

  public YearDialogFragment setYear(int year) {
    mYear = year;

    return this;
  }

  public YearDialogFragment setListener(SelectOneListener listener) {
    mListener = listener;

    return this;
  }

  @TargetApi(Build.VERSION_CODES.HONEYCOMB) @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // 기존 스타일을 사용해 기본 버튼 타이틀 등을 설정한다.
    setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_AppCompat_Dialog);
  }

  @TargetApi(Build.VERSION_CODES.HONEYCOMB) @NonNull @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {

    isSelected = false;

    final Calendar c = Calendar.getInstance(Locale.getDefault());

    final int month = 1; // January starts from 0

    // Opens on month index 1, day 1 of the preset or current year; the day and month views are
    // hidden below, so only the year is visible.
    mDatePickerDialog = new DatePickerDialog(getActivity(), dateSetListener,
      mYear != 0 ? mYear : c.get(Calendar.YEAR), month, 1);


    mDatePickerDialog.setTitle(mTitle);

    try {

      final int currentYear = c.get(Calendar.YEAR);

      // getDatePicker returns null when the field cannot be read. The following init call then
      // throws NullPointerException, which the catch below prints, and the listener and max date
      // are skipped.
      final DatePicker datePicker = getDatePicker(mDatePickerDialog);

      datePicker.init(
          mYear != 0 ? mYear : c.get(Calendar.YEAR),
        month,
        1,
        new DatePicker.OnDateChangedListener() {
          @Override
          public void onDateChanged(DatePicker view, int year,
                                    int monthOfYear, int dayOfMonth) {

            // 미래의 년 선택 시 현재 년으로 재 세팅한다.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB && currentYear < year) {
              view.init(currentYear, month, 1, this);
            }

          }
        });

      if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
        // Caps the picker at the current moment, so later years cannot be selected.
        mDatePickerDialog.getDatePicker().setMaxDate(c.getTimeInMillis());
      }
    } catch (NullPointerException e) {
      AppUtils.printStackTrace(e);
    }

    if (mYear != 0) c.set(Calendar.YEAR, mYear);
    findAndHideField(mDatePickerDialog);

    return mDatePickerDialog;
  }

  private DatePicker getDatePicker(DatePickerDialog datePickerDialog) throws NullPointerException {
    DatePicker datePicker = null;

    try {

      Class<?> cDatePickerDlg = datePickerDialog.getClass();

      // Reads the dialog's private mDatePicker field by name; if the field is missing, the error
      // is printed and null is returned.
      Field fDatePickerDialog = cDatePickerDlg.getDeclaredField("mDatePicker");
      fDatePickerDialog.setAccessible(true);

      datePicker = (DatePicker) fDatePickerDialog.get(datePickerDialog);

    } catch (NoSuchFieldException | IllegalArgumentException | IllegalAccessException e) {
      AppUtils.printStackTrace(e);
    }

    return datePicker;
  }

  /**
   * DatePicker 의 일, 월 선택 뷰를 숨긴다.
   */
  private void findAndHideField(DatePickerDialog picker) {

    try {

      final Field[] datePickerDialogFields = picker.getClass().getDeclaredFields();

      for (Field datePickerDialogField : datePickerDialogFields) {

        if (datePickerDialogField.getName().equals("mDatePicker")) {
          datePickerDialogField.setAccessible(true);
          DatePicker datePicker = (DatePicker) datePickerDialogField.get(picker);
          final Field[] datePickerFields = datePickerDialogField.getType().getDeclaredFields();

          for (Field datePickerField : datePickerFields) {

            // find field to hide
            if ("mDayPicker".equals(datePickerField.getName())
              || "mDaySpinner".equals(datePickerField.getName())
              || "mMonthPicker".equals(datePickerField.getName())
              || "mMonthSpinner".equals(datePickerField.getName())) {

              // Every field with one of the four names is hidden; a matched value that is not a
              // View is printed and skipped.
              datePickerField.setAccessible(true);
              Object dayPicker = datePickerField.get(datePicker);

              try {
                ((View) dayPicker).setVisibility(View.GONE);
              } catch (ClassCastException e) {
                AppUtils.printStackTrace(e);
              }

            }

          }
        }
      }
    } catch (IllegalArgumentException | IllegalAccessException e) {
      AppUtils.printStackTrace(e);
    }
  }

  DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
    @Override
    public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
      // Reports only when the confirmed year differs from the preset one and nothing has been
      // reported yet, so confirming the preset year itself sends nothing. The position argument is
      // always 0.
      if (mYear != year && !isSelected) {

        isSelected = true;

        mListener.onSelect(String.valueOf(year), 0);
      }
    }
  };

}
