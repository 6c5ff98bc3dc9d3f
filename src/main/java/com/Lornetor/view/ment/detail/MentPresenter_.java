/*
 * Builds a MentPresenter bound to an Android Context: the static factory calls the private
 * constructor, which stores the context and runs init_. init_ fills each service field from that
 * service's own getInstance_ with the same context, copies the context into the presenter, and
 * only then calls initialize, so the services are in place first. rebind unsubscribes
 * subscriptions before switching to a new context and repeating init_.
 */
package com.Lornetor.view.ment.detail;

import android.content.Context;

import com.Lornetor.request_client.service.ClassService_;
import com.Lornetor.request_client.service.CommentService_;
import com.Lornetor.request_client.service.FileService_;
import com.Lornetor.request_client.service.PhotoService_;
import com.Lornetor.request_client.service.PostService_;
import com.Lornetor.request_client.service.SchoolService_;
import com.Lornetor.request_client.service.SearchService_;
import com.Lornetor.request_client.service.StickerService_;
import com.Lornetor.request_client.service.TingService_;
import com.Lornetor.request_client.service.TopicService_;
import com.Lornetor.request_client.service.UserService_;

public final class MentPresenter_
        extends MentPresenter {

    private Context context_;

    private MentPresenter_(Context context) {
        context_ = context;
        init_();
    }

    /**
     * Returns a new instance on every call; nothing is cached.
     */
    public static MentPresenter_ getInstance_(Context context) {
        return new MentPresenter_(context);
    }

    private void init_() {
        searchService = SearchService_.getInstance_(context_);
        topicService = TopicService_.getInstance_(context_);
        stickerService = StickerService_.getInstance_(context_);
        userService = UserService_.getInstance_(context_);
        commentService = CommentService_.getInstance_(context_);
        tingService = TingService_.getInstance_(context_);
        fileService = FileService_.getInstance_(context_);
        postService = PostService_.getInstance_(context_);
        schoolService = SchoolService_.getInstance_(context_);
        classService = ClassService_.getInstance_(context_);
        photoService = PhotoService_.getInstance_(context_);
        context = context_;
        initialize();
    }

    public void rebind(Context context) {
        // Runs before init_ so requests started under the old context are unsubscribed before the
        // services are replaced.
        subscriptions.unsubscribe();
        context_ = context;
        init_();
    }

}
