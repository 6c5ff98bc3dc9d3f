/*
 * Concrete presenter that fills the inherited service fields and context from a given Context and
 * then runs loadBean. getInstance_ builds a new presenter on every call rather than caching one.
 * rebind unsubscribes existing requests and repeats the whole setup for a new context. As a
 * result, loadBean runs again and the ting is reset to a fresh placeholder.
 */
package com.Lornetor.view.ting.tingclazz;

import android.content.Context;

import com.Lornetor.request_client.service.ClassService_;
import com.Lornetor.request_client.service.PostService_;
import com.Lornetor.request_client.service.SchoolService_;
import com.Lornetor.request_client.service.SearchService_;
import com.Lornetor.request_client.service.TingService_;
import com.Lornetor.request_client.service.TopicService_;
import com.Lornetor.request_client.service.UserService_;

public final class TingPresenter_ extends TingPresenter {
    private Context context_;

    private TingPresenter_(Context context) {
        context_ = context;
        init_();
    }

    public static TingPresenter_ getInstance_(Context context) {
        return new TingPresenter_(context);
    }

    private void init_() {
        schoolService = SchoolService_.getInstance_(context_);
        userService = UserService_.getInstance_(context_);
        topicService = TopicService_.getInstance_(context_);
        searchService = SearchService_.getInstance_(context_);
        classService = ClassService_.getInstance_(context_);
        tingService = TingService_.getInstance_(context_);
        postService = PostService_.getInstance_(context_);
        // Services and context are assigned first so they are already in place when loadBean runs.
        context = context_;
        loadBean();
    }

    public void rebind(Context context) {
        // Unsubscribing first keeps requests started under the old context from delivering results
        // after the switch.
        unsubscribe();
        context_ = context;
        init_();
    }

}
