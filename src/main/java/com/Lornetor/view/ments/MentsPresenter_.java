/*
 * Builds MentsPresenter without reflection: it assigns each service bean from that service's
 * getInstance_, then the context, and only then calls loadBean, so loadBean sees those fields
 * already set. Each getInstance_ call returns a new presenter.
 */
package com.Lornetor.view.ments;

import android.content.Context;

import com.Lornetor.request_client.service.ClassService_;
import com.Lornetor.request_client.service.PostService_;
import com.Lornetor.request_client.service.SchoolService_;
import com.Lornetor.request_client.service.SearchService_;
import com.Lornetor.request_client.service.TingService_;
import com.Lornetor.request_client.service.TopicService_;
import com.Lornetor.request_client.service.UserService_;

public final class MentsPresenter_ extends MentsPresenter {
    private Context rootContext;

    private MentsPresenter_(Context context) {
        rootContext = context;
        init_();
    }

    public static MentsPresenter_ getInstance_(Context context) {
        return new MentsPresenter_(context);
    }

    private void init_() {
        tingService = TingService_.getInstance_(rootContext);
        userService = UserService_.getInstance_(rootContext);
        topicService = TopicService_.getInstance_(rootContext);
        searchService = SearchService_.getInstance_(rootContext);
        postService = PostService_.getInstance_(rootContext);
        classService = ClassService_.getInstance_(rootContext);
        schoolService = SchoolService_.getInstance_(rootContext);
        context = rootContext;
        loadBean();
    }

    /**
     * Cancels pending requests, then rewires the services and context and runs loadBean again,
     * which leaves fresh, empty lists; the view set through setView is kept.
     */
    public void rebind(Context context) {
        unsubscribe();
        rootContext = context;
        init_();
    }
}
