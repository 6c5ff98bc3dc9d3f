/*
 * Shows a confirmation alert dialog from a support DialogFragment that is set up through chained
 * setters before it is shown. Callers set the title, message, listener and button label resource
 * ids, then show the fragment. onCreate picks the window style from whether a title was set, and
 * onCreateDialog builds the AlertDialog from the stored fields. Button clicks go to separate
 * click-listener objects that are handed this fragment and can reach its listener through the
 * static getListener accessor.
 */
package com.Lornetor.view.dialog;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;

import com.Lornetor.R;
import com.Lornetor.utils.validator.Validation;
import com.Lornetor.view.dialog.listener.ConfirmListener;

import unnamed.ConfirmNegativeClickListener;
import unnamed.ConfirmPositiveClickListener;

public class ConfirmFragment extends DialogFragment {
    private ConfirmListener mListener;

    private String mTitle;
    private String mMessage;
    /**
     * String resource id for the positive button label; 0, the default, falls back to
     * R.string.btn_ok.
     */
    private int mPositive;
    /**
     * String resource id for the negative button label; 0 falls back to R.string.btn_cancel.
     */
    private int mNegative;

    /* static accessors */
    public static ConfirmListener getListener(ConfirmFragment fragment) {
        // Lets the outside click-listener classes reach the private listener; returns null if
        // setListener was never called.
        return fragment.mListener;
    }

    /* public static methods*/
    public static ConfirmFragment newInstance() {
        return new ConfirmFragment();
    }

    /* public methods */
    public ConfirmFragment setTitle(String mTitle) {
        this.mTitle = mTitle;

        return this;
    }

    public ConfirmFragment setMessage(String mMessage) {
        this.mMessage = mMessage;

        return this;
    }

    public ConfirmFragment setListener(ConfirmListener mListener) {
        this.mListener = mListener;

        return this;
    }

    public ConfirmFragment setPositive(int mPositive) {
        this.mPositive = mPositive;

        return this;
    }

    public ConfirmFragment setNegative(int mNegative) {
        this.mNegative = mNegative;

        return this;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A title that Validation.isNotEmpty rejects selects STYLE_NO_TITLE, so the dialog is
        // styled without a title area.
        int style = Validation.isNotEmpty(mTitle) ? DialogFragment.STYLE_NORMAL : DialogFragment.STYLE_NO_TITLE;

        setStyle(style, R.style.AppTheme_AlertDialog);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // With setPositive never called, mPositive is 0 and the button shows btn_ok; any nonzero
        // id is used as a string resource as given.
        builder.setTitle(mTitle)
                .setMessage(mMessage)
                .setCancelable(true)
                .setPositiveButton(mPositive == 0 ? R.string.btn_ok : mPositive, new ConfirmPositiveClickListener(this))
                .setNegativeButton(mNegative == 0 ? R.string.btn_cancel : mNegative, new ConfirmNegativeClickListener(this));

        if (Validation.isNotEmpty(mTitle))
            builder.setTitle(mTitle);

        return builder.create();
    }
}
