/*
 * Callback run when the user accepts an alert dialog.
 */
package com.Lornetor.view.dialog.listener;

public interface AlertListener {
	void onPositive();
}
