/*
 * Builds a FavoritesPresenter bound to an Android Context. getInstance_ creates a new instance on
 * every call, and init_ fills the inherited service fields from each service's getInstance_
 * factory, stores the context and calls loadBean. rebind unsubscribes first, then swaps the
 * context and reruns init_, so every service is fetched again for the new context.
 */
package com.Lornetor.view.favorites;

import android.content.Context;

import com.Lornetor.request_client.service.ClassService_;
import com.Lornetor.request_client.service.PostService_;
import com.Lornetor.request_client.service.SchoolService_;
import com.Lornetor.request_client.service.SearchService_;
import com.Lornetor.request_client.service.TingService_;
import com.Lornetor.request_client.service.TopicService_;
import com.Lornetor.request_client.service.UserService_;

public final class FavoritesPresenter_
    extends FavoritesPresenter
{

    private Context context_;

    private FavoritesPresenter_(Context context) {
        context_ = context;
        init_();
    }

    public static FavoritesPresenter_ getInstance_(Context context) {
        return new FavoritesPresenter_(context);
    }

    private void init_() {
        topicService = TopicService_.getInstance_(context_);
        classService = ClassService_.getInstance_(context_);
        userService = UserService_.getInstance_(context_);
        schoolService = SchoolService_.getInstance_(context_);
        postService = PostService_.getInstance_(context_);
        tingService = TingService_.getInstance_(context_);
        searchService = SearchService_.getInstance_(context_);
        // Copies the context into the base class's context field, so inherited code uses the same
        // context as the services.
        context = context_;
        loadBean();
    }

    public void rebind(Context context) {
        unsubscribe();
        context_ = context;
        init_();
    }

}
