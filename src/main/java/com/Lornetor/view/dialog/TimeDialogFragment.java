/*
 * Lets a caller pick an hour and minute in a TimePickerDialog and receive them through
 * SelectTimeListener. Chained setters fill fields that onCreateDialog reads to build the picker,
 * and onStart relabels the positive button after the dialog is shown. All settings must be applied
 * before showing. The listener must be set before a time is confirmed, since onTimeSet calls it
 * without a check.
 */
package com.Lornetor.view.dialog;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.widget.TimePicker;

import com.Lornetor.R;

/**
 * 시간 선택 다이얼로그 프레그먼트.
 * SelectTimeListener 를 상속받아야 한다.
 * 시간 선택 시 onSelect(int hourOfDay, int minute) 를 실행 한다.
 *
 */
public class TimeDialogFragment extends DialogFragment {

    public interface SelectTimeListener {
        void onSelect(int hourOfDay, int minute);
    }

    private String mTitle;
    private int mHour = 0;
    private int mMin = 0;
    /**
     * When true the picker uses a 24-hour clock; it is set through the third argument of setTime.
     */
    private boolean mIs24HourView = false;
    /**
     * Defaults to false, so unless setCancelableFlag(true) is called, the back key and outside
     * touches do not close the dialog.
     */
    private boolean mCancelable;

    private String mButtonTitle;
    private SelectTimeListener mListener;
    private TimePickerDialog mTimePickerDialog;

    // 다이얼로그 Ok & BackKey OnTimeSetListener 가 두번 실행 되는 문제 해결을 위해
    private boolean isSelected;

    public static TimeDialogFragment newInstance() {
        return new TimeDialogFragment();
    }

    public TimeDialogFragment setTitle(String title) {
        mTitle = title;

        return this;
    }

    public TimeDialogFragment setTime(int hour, int min, boolean hourOfView) {
        mHour = hour;
        mMin = min;
        mIs24HourView = hourOfView;

        return this;
    }

    public TimeDialogFragment setButtonTitle(String positiveTitle) {
        mButtonTitle = positiveTitle;

        return this;
    }

    public TimeDialogFragment setListener(SelectTimeListener listener) {
        mListener = listener;

        return this;
    }

    public TimeDialogFragment setCancelableFlag(boolean cancelable) {
        mCancelable = cancelable;

        return this;
    }

    @Override
    public void onStart() {
        // This call must come before getButton, which returns the button only once super.onStart()
        // has shown the dialog.
        super.onStart();

        //버튼 타이틀 변경
        if (mButtonTitle != null && !"".equals(mButtonTitle)) {
            mTimePickerDialog.getButton(TimePickerDialog.BUTTON_POSITIVE).setText(mButtonTitle);
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 기존 스타일을 사용해 기본 버튼 타이틀 등을 설정한다.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_AppCompat_Dialog);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB) @NonNull @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Reset with each new dialog so that dialog reports exactly one selection.
        isSelected = false;

        mTimePickerDialog = new TimePickerDialog(getActivity(), timeSetListener, mHour, mMin, mIs24HourView);
        mTimePickerDialog.setTitle(mTitle);
        mTimePickerDialog.setCancelable(mCancelable);

        return mTimePickerDialog;
    }

    TimePickerDialog.OnTimeSetListener timeSetListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
            // hourOfDay runs from 0 to 23 in either display mode, and only the first callback for
            // a dialog reaches the listener.
            if (!isSelected) {
                isSelected = true;
                mListener.onSelect(hourOfDay, minute);
            }
        }
    };

}
