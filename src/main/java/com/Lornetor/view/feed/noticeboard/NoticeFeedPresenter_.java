/*
 * Builds a NoticeFeedPresenter for a Context by taking each service from its getInstance_ factory,
 * setting context, then running loadBean so the Realm, subscription set and list exist. Each
 * getInstance_ call creates a new presenter, and rebind repeats the same setup for another
 * Context.
 */
package com.Lornetor.view.feed.noticeboard;

import android.content.Context;

import com.Lornetor.request_client.service.AdService_;
import com.Lornetor.request_client.service.NoticeboardService_;
import com.Lornetor.request_client.service.SchoolService_;
import com.Lornetor.request_client.service.SearchService_;

public final class NoticeFeedPresenter_
    extends NoticeFeedPresenter
{

    private Context context_;

    private NoticeFeedPresenter_(Context context) {
        context_ = context;
        init_();
    }

    public static NoticeFeedPresenter_ getInstance_(Context context) {
        return new NoticeFeedPresenter_(context);
    }

    private void init_() {
        noticeboardService = NoticeboardService_.getInstance_(context_);
        searchService = SearchService_.getInstance_(context_);
        schoolService = SchoolService_.getInstance_(context_);
        adService = AdService_.getInstance_(context_);
        context = context_;
        loadBean();
    }

    public void rebind(Context context) {
        // unsubscribe cancels pending requests and makes the old composite unusable; loadBean then
        // gives the presenter a new one.
        subscriptions.unsubscribe();
        context_ = context;
        init_();
    }

}
