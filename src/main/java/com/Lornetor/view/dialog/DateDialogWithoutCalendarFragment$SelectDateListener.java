package com.Lornetor.view.dialog;

/**
 * Receives the year, month and day chosen in the date dialog.
 */
public interface DateDialogWithoutCalendarFragment$SelectDateListener {
	public void onSelect(int year, int month, int day);
}
