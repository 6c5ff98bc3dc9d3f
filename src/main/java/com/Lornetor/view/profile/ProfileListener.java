/*
 * Profile screen callbacks for refresh, error messages and titles, on top of RefreshView.
 */
package com.Lornetor.view.profile;

import com.Lornetor.view.defaults.RefreshView;

public interface ProfileListener extends RefreshView {
    void onRefresh();

    void showError(String erroMessage);

    void showTitle(String title);

}
