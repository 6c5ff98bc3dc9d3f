/*
 * Subclass of UserService whose factory builds a new instance on each call and copies the given
 * Context into the inherited context field; rebind swaps it later.
 */
package com.Lornetor.request_client.service;

import android.content.Context;

public final class UserService_ extends UserService {
    private Context context_;

    private UserService_(Context context) {
        context_ = context;
        init_();
    }

    public static UserService_ getInstance_(Context context) {
        return new UserService_(context);
    }

    private void init_() {
        context = context_;
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }
}
