/*
 * Context-bound subclass of UserMentsPresenter that fills in the service fields and the context,
 * then calls loadBean. getInstance_ builds a new presenter on every call. rebind drops the pending
 * subscriptions before injecting against a new context.
 */
package com.Lornetor.view.profile.user.ments;

import android.content.Context;

import com.Lornetor.request_client.service.ClassService_;
import com.Lornetor.request_client.service.PostService_;
import com.Lornetor.request_client.service.SchoolService_;
import com.Lornetor.request_client.service.SearchService_;
import com.Lornetor.request_client.service.TingService_;
import com.Lornetor.request_client.service.TopicService_;
import com.Lornetor.request_client.service.UserService_;

public final class UserMentsPresenter_ extends UserMentsPresenter {

    private Context appContext;

    private UserMentsPresenter_(Context context) {
        appContext = context;
        init_();
    }

    public static UserMentsPresenter_ getInstance_(Context context) {
        return new UserMentsPresenter_(context);
    }

    private void init_() {
        schoolService = SchoolService_.getInstance_(appContext);
        postService = PostService_.getInstance_(appContext);
        tingService = TingService_.getInstance_(appContext);
        topicService = TopicService_.getInstance_(appContext);
        searchService = SearchService_.getInstance_(appContext);
        userService = UserService_.getInstance_(appContext);
        classService = ClassService_.getInstance_(appContext);
        context = appContext;
        loadBean();
    }

    public void rebind(Context context) {
        // Subscriptions from the old context are dropped before the services are fetched again for
        // the new one.
        unsubscribe();
        appContext = context;
        init_();
    }

}
