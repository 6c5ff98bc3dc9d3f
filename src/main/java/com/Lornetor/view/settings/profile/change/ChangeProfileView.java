/*
 * Screen contract for profile editing: reports errors and marks the result for refresh.
 */
package com.Lornetor.view.settings.profile.change;

public interface ChangeProfileView {
	void showError(String message);
	void setResultRefresh();
}
