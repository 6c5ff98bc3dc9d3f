/*
 * Builds a SchoolNoticeboardPresenter for a given Context, filling its service fields from each
 * service's getInstance_ and setting its context before running initFields, so it starts with an
 * empty list and an open subscription holder.
 */
package com.Lornetor.view.school.noticeboards;

import android.content.Context;

import com.Lornetor.request_client.service.NoticeboardService_;
import com.Lornetor.request_client.service.SchoolService_;
import com.Lornetor.request_client.service.SearchService_;

public final class SchoolNoticeboardPresenter_ extends SchoolNoticeboardPresenter {
    private Context context_;

    private SchoolNoticeboardPresenter_(Context context) {
        context_ = context;
        init_();
    }

    public static SchoolNoticeboardPresenter_ getInstance_(Context context) {
        return new SchoolNoticeboardPresenter_(context);
    }

    private void init_() {
        schoolService = SchoolService_.getInstance_(context_);
        searchService = SearchService_.getInstance_(context_);
        noticeboardService = NoticeboardService_.getInstance_(context_);
        context = context_;
        initFields();
    }

    /**
     * Cancels pending requests on the old holder, then repeats the whole setup with the new
     * Context, which also resets the list and creates a new CompositeSubscription.
     */
    public void rebind(Context context) {
        unsubscribeAll();
        context_ = context;
        init_();
    }

}
