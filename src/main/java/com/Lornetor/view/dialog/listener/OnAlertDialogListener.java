/*
 * Click callback that receives both the clicked view and its alert dialog.
 */
package com.Lornetor.view.dialog.listener;

import android.app.AlertDialog;
import android.view.View;

public interface OnAlertDialogListener {
    public abstract void onClick(View v, AlertDialog alertDialog);
}
