/*
 * Constructs CounselingPresenter with its dependencies filled in by hand. Each getInstance_ call
 * makes a new presenter, and init_ assigns the seven request services and the context from the
 * stored context before calling loadBean.
 */
package com.Lornetor.view.counseling.ments;

import android.content.Context;

import com.Lornetor.request_client.service.ClassService_;
import com.Lornetor.request_client.service.PostService_;
import com.Lornetor.request_client.service.SchoolService_;
import com.Lornetor.request_client.service.SearchService_;
import com.Lornetor.request_client.service.TingService_;
import com.Lornetor.request_client.service.TopicService_;
import com.Lornetor.request_client.service.UserService_;

public final class CounselingPresenter_
    extends CounselingPresenter
{

    private Context context_;

    private CounselingPresenter_(Context context) {
        context_ = context;
        init_();
    }

    public static CounselingPresenter_ getInstance_(Context context) {
        CounselingPresenter_ instance = new CounselingPresenter_(context);
        return instance;
    }

    private void init_() {
        topicService = TopicService_.getInstance_(context_);
        userService = UserService_.getInstance_(context_);
        postService = PostService_.getInstance_(context_);
        tingService = TingService_.getInstance_(context_);
        schoolService = SchoolService_.getInstance_(context_);
        searchService = SearchService_.getInstance_(context_);
        classService = ClassService_.getInstance_(context_);
        context = context_;
        // loadBean runs last, after every service field and the context are assigned.
        loadBean();
    }

    public void rebind(Context context) {
        // Cancels running requests first, then reinitialises every service and the context for the
        // new context.
        unsubscribe();
        context_ = context;
        init_();
    }

}
