/*
 * Concrete form of MyboxMentsPresenter that fills the inherited service fields and context from a
 * Context and then calls loadBean. getInstance_ builds a new instance on every call, with no
 * caching.
 */
package com.Lornetor.view.mybox.ments;

import android.content.Context;

import com.Lornetor.request_client.service.ClassService_;
import com.Lornetor.request_client.service.PostService_;
import com.Lornetor.request_client.service.SchoolService_;
import com.Lornetor.request_client.service.SearchService_;
import com.Lornetor.request_client.service.TingService_;
import com.Lornetor.request_client.service.TopicService_;
import com.Lornetor.request_client.service.UserService_;

public final class MyboxMentsPresenter_
    extends MyboxMentsPresenter
{

    private Context context_;

    /**
     * Private, so instances come only from getInstance_.
     */
    private MyboxMentsPresenter_(Context context) {
        context_ = context;
        init_();
    }

    public static MyboxMentsPresenter_ getInstance_(Context context) {
        return new MyboxMentsPresenter_(context);
    }

    private void init_() {
        topicService = TopicService_.getInstance_(context_);
        postService = PostService_.getInstance_(context_);
        tingService = TingService_.getInstance_(context_);
        searchService = SearchService_.getInstance_(context_);
        classService = ClassService_.getInstance_(context_);
        userService = UserService_.getInstance_(context_);
        schoolService = SchoolService_.getInstance_(context_);
        context = context_;
        loadBean();
    }

    /**
     * Calls unsubscribe before switching to the new context, then repeats the whole
     * initialisation, loadBean included.
     */
    public void rebind(Context context) {
        unsubscribe();
        context_ = context;
        init_();
    }

}
