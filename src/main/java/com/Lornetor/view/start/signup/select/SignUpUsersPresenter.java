/*
 * Parses the users JSON with Gson into a Users list and, on init, tells the view to show either
 * the list or the empty state. setView must come before setModel, since a parse error is reported
 * through the view.
 */
package com.Lornetor.view.start.signup.select;

import com.Lornetor.model_list.Users;
import com.Lornetor.utils.validator.Validation;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import org.androidannotations.annotations.EBean;

/**
 * Shows the accounts that already use the typed e-mail or number, handed over as JSON by the
 * sign-up input step.
 */
@EBean
public class SignUpUsersPresenter {

    private SignUpUsersView mView;
    private Users mUsers = new Users();

    public void setView(SignUpUsersView view) {
        mView = view;
    }

    public void setModel(String usersJson) {
        // Resets first, so blank input, a null parse result or malformed JSON all leave an empty
        // list, and init then shows no content.
        mUsers = new Users();
        if (Validation.isNotEmpty(usersJson)) {
            try {
                Users users = new Gson().fromJson(usersJson, Users.class);
                if (users != null) {
                    mUsers = users;
                }
            } catch (JsonSyntaxException e) {
                mView.showError("local_error");
            }
        }
    }

    public void init() {
        if (mUsers.isEmpty()) {
            mView.showNoContent();
        } else {
            mView.notifyDataAllChanged(mUsers);
            mView.showEmptyFooter(true);
        }
    }
}
