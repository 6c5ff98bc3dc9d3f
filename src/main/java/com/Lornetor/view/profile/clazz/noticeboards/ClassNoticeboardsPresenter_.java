/*
 * Builds ClassNoticeboardsPresenter with its dependencies filled. getInstance_ creates a new
 * presenter on every call. init_ gets the three services from their own getInstance_ factories,
 * sets the context and then runs setUp.
 */
package com.Lornetor.view.profile.clazz.noticeboards;

import android.content.Context;

import com.Lornetor.request_client.service.ClassService_;
import com.Lornetor.request_client.service.NoticeboardService_;
import com.Lornetor.request_client.service.SearchService_;

public final class ClassNoticeboardsPresenter_
    extends ClassNoticeboardsPresenter {

    private Context context_;

    private ClassNoticeboardsPresenter_(Context context) {
        super();
        context_ = context;
        init_();
    }

    public static ClassNoticeboardsPresenter_ getInstance_(Context context) {
        return new ClassNoticeboardsPresenter_(context);
    }

    private void init_() {
        noticeboardService = NoticeboardService_.getInstance_(context_);
        searchService = SearchService_.getInstance_(context_);
        classService = ClassService_.getInstance_(context_);
        context = context_;
        setUp();
    }

    /**
     * Cancels current requests first, then repeats injection with the new context, so setUp
     * supplies a fresh subscription set and an empty list.
     */
    public void rebind(Context context) {
        unsubscribeAll();
        context_ = context;
        init_();
    }

}
