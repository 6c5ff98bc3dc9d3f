/*
 * Builds a UsersPresenter for a given Context by filling its service and context fields and then
 * calling initState; rebind stops every running request, swaps the Context and repeats that setup,
 * which also resets the list and the subscription holder.
 */
package com.Lornetor.view.users;

import android.content.Context;

import com.Lornetor.request_client.service.PostService_;
import com.Lornetor.request_client.service.UserService_;

public final class UsersPresenter_
        extends UsersPresenter {
    private Context rootContext;

    private UsersPresenter_(Context context) {
        rootContext = context;
        init_();
    }

    public static UsersPresenter_ getInstance_(Context context) {
        return new UsersPresenter_(context);
    }

    private void init_() {
        userService = UserService_.getInstance_(rootContext);
        postService = PostService_.getInstance_(rootContext);
        context = rootContext;
        initState();
    }

    public void rebind(Context context) {
        clearSubscriptions();
        rootContext = context;
        init_();
    }

}
