/*
 * Creates a FeedPresenter bound to an Android Context. init_ fills each service field through its
 * getInstance_ factory and stores the context, then calls loadBean, so the services exist before
 * setup uses them. rebind unsubscribes pending requests first, then swaps the context and runs the
 * same setup again.
 */
package com.Lornetor.view.feed.post;

import android.content.Context;

import com.Lornetor.request_client.service.AdService_;
import com.Lornetor.request_client.service.ClassService_;
import com.Lornetor.request_client.service.NoticeboardService_;
import com.Lornetor.request_client.service.PostService_;
import com.Lornetor.request_client.service.SchoolService_;
import com.Lornetor.request_client.service.SearchService_;
import com.Lornetor.request_client.service.TingService_;
import com.Lornetor.request_client.service.TopicService_;
import com.Lornetor.request_client.service.UserService_;

public final class FeedPresenter_
    extends FeedPresenter
{

    private Context context_;

    private FeedPresenter_(Context context) {
        context_ = context;
        init_();
    }

    /**
     * Each call returns a new presenter; no instance is cached or shared.
     */
    public static FeedPresenter_ getInstance_(Context context) {
        return new FeedPresenter_(context);
    }

    private void init_() {
        classService = ClassService_.getInstance_(context_);
        searchService = SearchService_.getInstance_(context_);
        postService = PostService_.getInstance_(context_);
        topicService = TopicService_.getInstance_(context_);
        schoolService = SchoolService_.getInstance_(context_);
        tingService = TingService_.getInstance_(context_);
        userService = UserService_.getInstance_(context_);
        noticeboardService = NoticeboardService_.getInstance_(context_);
        adService = AdService_.getInstance_(context_);
        context = context_;
        loadBean();
    }

    /**
     * Pending subscriptions are dropped before the services and loadBean state are rebuilt against
     * the new context.
     */
    public void rebind(Context context) {
        unsubscribe();
        context_ = context;
        init_();
    }

}
