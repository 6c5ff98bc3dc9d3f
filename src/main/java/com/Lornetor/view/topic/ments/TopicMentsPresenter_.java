/*
 * Subclass that builds a TopicMentsPresenter for a context and injects its request services and
 * context before loadBean runs. getInstance_ returns a new instance on every call. rebind
 * unsubscribes the current requests, switches to the new context and injects everything again.
 */
package com.Lornetor.view.topic.ments;

import android.content.Context;

import com.Lornetor.request_client.service.ClassService_;
import com.Lornetor.request_client.service.PostService_;
import com.Lornetor.request_client.service.SchoolService_;
import com.Lornetor.request_client.service.SearchService_;
import com.Lornetor.request_client.service.TingService_;
import com.Lornetor.request_client.service.TopicService_;
import com.Lornetor.request_client.service.UserService_;

public final class TopicMentsPresenter_
    extends TopicMentsPresenter
{

    private Context context_;

    private TopicMentsPresenter_(Context context) {
        context_ = context;
        init_();
    }

    public static TopicMentsPresenter_ getInstance_(Context context) {
        return new TopicMentsPresenter_(context);
    }

    private void init_() {
        searchService = SearchService_.getInstance_(context_);
        topicService = TopicService_.getInstance_(context_);
        postService = PostService_.getInstance_(context_);
        classService = ClassService_.getInstance_(context_);
        userService = UserService_.getInstance_(context_);
        schoolService = SchoolService_.getInstance_(context_);
        tingService = TingService_.getInstance_(context_);
        // Services and context are assigned before loadBean, so it runs with them in place.
        context = context_;
        loadBean();
    }

    public void rebind(Context context) {
        // Unsubscribing first stops callbacks from requests started under the old context.
        unsubscribe();
        context_ = context;
        init_();
    }

}
