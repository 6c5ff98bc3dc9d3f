/*
 * Callbacks for choosing among several users at sign-in, on top of RequestView, including a
 * loading overlay, refreshing the list with Users, and moving to main.
 */
package com.Lornetor.view.start.signin.select;

import com.Lornetor.model_list.Users;
import com.Lornetor.view.defaults.RequestView;

public interface SelectUsersView extends RequestView {
    void showLoadingScreen();

    void hideLoadingScreen();

    void moveToMain();

    void setResultOK();

    void notifyDataAllChanged(Users users);
}
