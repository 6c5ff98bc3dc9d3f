/*
 * Creates ClassboxMentsPresenter instances bound to a Context. Each instance's service fields and
 * root context are filled from that Context before loadBean runs. getInstance_ returns a new
 * instance on every call.
 */
package com.Lornetor.view.classbox.ments;

import android.content.Context;

import com.Lornetor.request_client.service.ClassService_;
import com.Lornetor.request_client.service.PostService_;
import com.Lornetor.request_client.service.SchoolService_;
import com.Lornetor.request_client.service.SearchService_;
import com.Lornetor.request_client.service.TingService_;
import com.Lornetor.request_client.service.TopicService_;
import com.Lornetor.request_client.service.UserService_;

public final class ClassboxMentsPresenter_ extends ClassboxMentsPresenter {

    private Context context_;

    private ClassboxMentsPresenter_(Context context) {
        context_ = context;
        init_();
    }

    public static ClassboxMentsPresenter_ getInstance_(Context context) {
        return new ClassboxMentsPresenter_(context);
    }

    private void init_() {
        postService = PostService_.getInstance_(context_);
        userService = UserService_.getInstance_(context_);
        classService = ClassService_.getInstance_(context_);
        schoolService = SchoolService_.getInstance_(context_);
        tingService = TingService_.getInstance_(context_);
        topicService = TopicService_.getInstance_(context_);
        searchService = SearchService_.getInstance_(context_);
        context = context_;
        context = context_;
        loadBean();
    }

    public void rebind(Context context) {
        // Pending request subscriptions are dropped before the services are rebound, so results
        // from the old context no longer reach the view.
        unsubscribe();
        context_ = context;
        init_();
    }

}
