/*
 * Serves a widget: loads the current user's noticeboard, follows a given URL for more entries, and
 * signs in with email and password, each through a background task. Noticeboard calls report
 * through WidgetHander, which adds onUnauthorized, while sign-in uses Client.Handler.
 */
package com.Lornetor.request_client;

import com.Lornetor.consts.Constants;
import com.Lornetor.session.Session;

import unnamed.NoticeboardLoadTask;
import unnamed.MoreNoticeboardLoadTask;
import unnamed.WidgetSignInTask;

public class WidgetClient {

    public static WidgetClient with() {
        return new WidgetClient();
    }

    WidgetClient() {
    }

    public void loadNoticeboard(WidgetHander handler) {
        // The user id is read from the session at call time, e.g. id 42 gives base +
        // "/users/42/noticeboard".
        String path = Constants.Url.get() + "/users/" + Session.sharedManager().getUserId() + "/noticeboard";
        new NoticeboardLoadTask(this, path, handler).execute();
    }

    public void loadMoreNoticeboard(String url, WidgetHander handler) {
        new MoreNoticeboardLoadTask(this, url, handler).execute();
    }

    public void signIn(String email, String password, Client.Handler handler) {
        String path = Constants.Url.get() + "/sessions";
        new WidgetSignInTask(this, email, password, path, handler).execute();
    }

    public interface WidgetHander {
        public <T> void onSuccess(T t);
        public void onFail(int responseCode, String errMessage);
        public void onUnauthorized();
    }

}
