/*
 * Generated AndroidAnnotations subclass that builds the presenter for one Context: it gets each
 * service for that context, stores it as the root context, then calls initialize. rebind cancels
 * pending requests and repeats this setup for a new context.
 */
package com.Lornetor.view.noticeboard.write;

import android.content.Context;

import com.Lornetor.request_client.oauth.OauthService_;
import com.Lornetor.request_client.service.ClassService_;
import com.Lornetor.request_client.service.NoticeboardService_;

public final class WriteNoticeboardPresenter_ extends WriteNoticeboardPresenter {
    private Context rootContext;

    private WriteNoticeboardPresenter_(Context context) {
        rootContext = context;
        init();
    }

    public static WriteNoticeboardPresenter_ getInstance_(Context context) {
        return new WriteNoticeboardPresenter_(context);
    }

    private void init() {
        noticeboardService = NoticeboardService_.getInstance_(rootContext);
        oauthService = OauthService_.getInstance_(rootContext);
        classService = ClassService_.getInstance_(rootContext);
        context = rootContext;
        initialize();
    }

    public void rebind(Context context) {
        unsubscribe();
        rootContext = context;
        init();
    }
}
