/*
 * Adds a callback for the negative choice to the alert callback.
 */
package com.Lornetor.view.dialog.listener;

public interface ConfirmListener extends AlertListener {
	void onNagative();
}
