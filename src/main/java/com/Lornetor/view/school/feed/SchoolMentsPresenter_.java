/*
 * Builds a SchoolMentsPresenter bound to an Android context. getInstance_ creates a fresh
 * presenter, and init_ fills each service field from its own getInstance_ with that context,
 * stores the context and then calls loadBean. rebind cancels running requests before switching to
 * a new context and re-injecting everything.
 */
package com.Lornetor.view.school.feed;

import android.content.Context;

import com.Lornetor.request_client.service.ClassService_;
import com.Lornetor.request_client.service.PostService_;
import com.Lornetor.request_client.service.SchoolService_;
import com.Lornetor.request_client.service.SearchService_;
import com.Lornetor.request_client.service.TingService_;
import com.Lornetor.request_client.service.TopicService_;
import com.Lornetor.request_client.service.UserService_;

public final class SchoolMentsPresenter_
    extends SchoolMentsPresenter
{

    private Context appContext;

    private SchoolMentsPresenter_(Context context) {
        appContext = context;
        init_();
    }

    /**
     * Each call returns a new presenter; instances are not cached here.
     */
    public static SchoolMentsPresenter_ getInstance_(Context context) {
        return new SchoolMentsPresenter_(context);
    }

    private void init_() {
        schoolService = SchoolService_.getInstance_(appContext);
        topicService = TopicService_.getInstance_(appContext);
        postService = PostService_.getInstance_(appContext);
        tingService = TingService_.getInstance_(appContext);
        classService = ClassService_.getInstance_(appContext);
        searchService = SearchService_.getInstance_(appContext);
        userService = UserService_.getInstance_(appContext);
        schoolService = SchoolService_.getInstance_(appContext);
        context = appContext;
        loadBean();
    }

    public void rebind(Context context) {
        // Requests are cancelled first so callbacks started under the old context do not reach
        // views after the switch.
        unsubscribe();
        appContext = context;
        init_();
    }

}
