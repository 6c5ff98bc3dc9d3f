/*
 * Shows an AlertDialog with a text field from a caller-supplied layout and hands the typed text to
 * an InputListener. Chained setters store options in fields. onCreateDialog inflates the layout,
 * applies the options to the view with id input and builds the dialog; onStart, which runs after
 * the dialog is shown, attaches the button handlers. Only the layout id survives recreation
 * through the saved-state bundle, so the listener and other options are lost, which is why onStart
 * closes a dialog that has no listener. The OK handler does not close the dialog, so the listener
 * decides whether to dismiss the dialog it receives.
 */
package com.Lornetor.view.dialog;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDialogFragment;
import android.text.InputFilter;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.Lornetor.R;
import com.Lornetor.utils.ViewUtils;
import com.Lornetor.utils.validator.Validation;
import com.Lornetor.view.dialog.listener.InputListener;

/**
 * 텍스트 입력 다이얼로그 프레그먼트
 *
 */
public class InputDialogFragment extends AppCompatDialogFragment {

  private int mLayout;
  private String mTitle;
  private String mMessage;
  private String mDefaultContent;
  private InputListener mListener;
  private EditText mInput;
  private TextWatcher mTextWatcher;
  private TextView.OnEditorActionListener mEditorActionListener;
  /**
   * Zero, the field default, leaves the input type defined in the layout untouched; only positive
   * values are applied.
   */
  private int mInputType;
  /**
   * String resource ids for the button labels; zero selects the default ok or cancel string.
   */
  private int mPositive;
  private int mNegative;
  private InputFilter[] mFilters;

  private static final String KEY_LAYOUT = "layout";

  public static InputDialogFragment newInstance() {
    return new InputDialogFragment();
  }

  public InputDialogFragment setLayout(int layout) {
    mLayout = layout;

    return this;
  }

  public InputDialogFragment setMessage(String message) {
    mMessage = message;

    return this;
  }

  public InputDialogFragment setTitle(String message) {
    mTitle = message;

    return this;
  }

  public InputDialogFragment setContent(String defaultContent) {
    mDefaultContent = defaultContent;

    return this;
  }

  public InputDialogFragment setListener(InputListener listener) {
    mListener = listener;

    return this;
  }

  public InputDialogFragment setInputType(int type) {
    mInputType = type;

    return this;
  }

  public InputDialogFragment setInputFilter(InputFilter[] filters) {
    mFilters = filters;

    return this;
  }

  public InputDialogFragment setTextChangeListener(TextWatcher listener) {
    mTextWatcher = listener;

    return this;
  }

  public InputDialogFragment setPositive(int intRes) {
    mPositive = intRes;

    return this;
  }

  public InputDialogFragment setNegative(int intRes) {
    mNegative = intRes;

    return this;
  }

  public InputDialogFragment setEditorActionListener(TextView.OnEditorActionListener listener) {
    mEditorActionListener = listener;

    return this;
  }

  @TargetApi(Build.VERSION_CODES.HONEYCOMB) @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // A restored dialog needs its layout to be built before onStart closes it.
    if (savedInstanceState != null) mLayout = savedInstanceState.getInt(KEY_LAYOUT);

    // 기존 스타일을 사용해 기본 버튼 타이틀 등을 설정한다.
    setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppTheme_Base);
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Saved so onCreateDialog can inflate the same layout after recreation; no other option is
    // stored here.
    outState.putInt(KEY_LAYOUT, mLayout);
  }

  @NonNull
  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {

    // The layout must contain an EditText with id input, since the cast and every later use of
    // mInput rely on it.
    View v = LayoutInflater.from(getActivity()).inflate(mLayout, null);

    mInput = (EditText) v.findViewById(R.id.input);

    if (Validation.isNotEmpty(mDefaultContent)) {
      mInput.setText(mDefaultContent);
    }

    if (mInputType > 0) mInput.setInputType(mInputType);

    if (mFilters != null) mInput.setFilters(mFilters);

    mInput.requestFocus();
    // Places the cursor after any default content so typing appends to it; default text of five
    // characters leaves the cursor at index 5.
    Selection.setSelection(mInput.getText(), mInput.getText().length());

    ViewUtils.showSoftKeyboard(getActivity(), mInput);

    final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    if (Validation.isNotEmpty(mMessage)) builder.setMessage(mMessage);
    if (mTextWatcher != null) mInput.addTextChangedListener(mTextWatcher);
    if (mEditorActionListener != null) mInput.setOnEditorActionListener(mEditorActionListener);

    // The buttons get null listeners here. onStart replaces their click handlers, which also keeps
    // AlertDialog from dismissing itself when OK is pressed.
    return builder.setTitle(mTitle)
        .setView(v)
        .setCancelable(true)
        .setPositiveButton(mPositive == 0 ? R.string.btn_ok : mPositive, null)
        .setNegativeButton(mNegative == 0 ? R.string.btn_cancel : mNegative, null)
        .create();

  }

  @Override
  public void onStart() {
    super.onStart();

    final AlertDialog dialog = (AlertDialog) getDialog();

    if (dialog != null) {
      // A restored dialog has lost its listener, so it is closed instead of shown.
      if (mListener == null) { dismiss(); return; }

      // getButton only returns buttons once the dialog is shown, which super.onStart() has just
      // done.
      Button button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
      button.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // The dialog stays open after this call; the listener receives it and must dismiss it
          // when it accepts the text.
          mListener.onText(mInput.getText().toString(), dialog);
          ViewUtils.hideSoftKeyboard(dialog.getContext(), mInput);
        }
      });

      button = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
      button.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          ViewUtils.hideSoftKeyboard(dialog.getContext(), mInput);
          // cancel() is used rather than dismiss(), so any cancel listener on the dialog runs
          // before it closes.
          dialog.cancel();
        }
      });
    }
  }

}
