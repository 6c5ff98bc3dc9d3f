/*
 * Callback that receives entered text along with the AlertDialog it came from.
 */
package com.Lornetor.view.dialog.listener;

import android.support.v7.app.AlertDialog;

public interface InputListener {
    public void onText(String text, AlertDialog dialog);
}
