/*
 * Creates a ready ClassMentsPresenter for a context. Every getInstance_ call returns a new
 * instance whose service fields come from their own getInstance_ factories, with context set and
 * loadBean run last so the topic state starts empty. rebind calls unsubscribe and then repeats the
 * same setup for another context, which also resets mTopic to no filter.
 */
package com.Lornetor.view.profile.clazz.ments;

import android.content.Context;

import com.Lornetor.request_client.service.ClassService_;
import com.Lornetor.request_client.service.PostService_;
import com.Lornetor.request_client.service.SchoolService_;
import com.Lornetor.request_client.service.SearchService_;
import com.Lornetor.request_client.service.TingService_;
import com.Lornetor.request_client.service.TopicService_;
import com.Lornetor.request_client.service.UserService_;

public final class ClassMentsPresenter_
    extends ClassMentsPresenter
{

    private Context context_;

    private ClassMentsPresenter_(Context context) {
        context_ = context;
        init_();
    }

    public static ClassMentsPresenter_ getInstance_(Context context) {
        return new ClassMentsPresenter_(context);
    }

    private void init_() {
        schoolService = SchoolService_.getInstance_(context_);
        userService = UserService_.getInstance_(context_);
        topicService = TopicService_.getInstance_(context_);
        searchService = SearchService_.getInstance_(context_);
        postService = PostService_.getInstance_(context_);
        tingService = TingService_.getInstance_(context_);
        classService = ClassService_.getInstance_(context_);
        context = context_;
        // Must run after the services and context are assigned.
        loadBean();
    }

    public void rebind(Context context) {
        unsubscribe();
        context_ = context;
        init_();
    }

}
