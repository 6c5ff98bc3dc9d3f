/*
 * Callbacks for the sign-up user list, on top of RequestView: replacing all items with Users and
 * setting the result.
 */
package com.Lornetor.view.start.signup.select;

import com.Lornetor.model_list.Users;
import com.Lornetor.view.defaults.RequestView;

public interface SignUpUsersView extends RequestView {
    void setResultOK();

    void notifyDataAllChanged(Users users);
}
