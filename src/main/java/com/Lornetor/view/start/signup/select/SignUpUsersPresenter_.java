/*
 * Builds a new presenter on each getInstance_ call and holds the given context; rebind swaps in
 * another context.
 */
package com.Lornetor.view.start.signup.select;

import android.content.Context;

public final class SignUpUsersPresenter_ extends SignUpUsersPresenter {
    private Context context_;

    private SignUpUsersPresenter_(Context context) {
        context_ = context;
        init_();
    }

    /**
     * Nothing is cached here, so every call returns a fresh instance.
     */
    public static SignUpUsersPresenter_ getInstance_(Context context) {
        return new SignUpUsersPresenter_(context);
    }

    private void init_() {
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
