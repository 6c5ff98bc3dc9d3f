/*
 * Builds a presenter bound to a context. Construction supplies the four request services and the
 * context, then calls loadBean so the subscription composite exists before any request. rebind
 * cancels pending requests, then repeats that setup for the new context with fresh services and a
 * fresh composite.
 */
package com.Lornetor.view.ment.share.clazz;

import android.content.Context;

import com.Lornetor.request_client.oauth.OauthService_;
import com.Lornetor.request_client.service.ClassService_;
import com.Lornetor.request_client.service.PostService_;
import com.Lornetor.request_client.service.TopicService_;

public final class ClassSharePresenter_ extends ClassSharePresenter {

    private Context context_;

    private ClassSharePresenter_(Context context) {
        context_ = context;
        init_();
    }

    public static ClassSharePresenter_ getInstance_(Context context) {
        // Each call returns a new instance, so callers never share one presenter.
        return new ClassSharePresenter_(context);
    }

    private void init_() {
        oauthService = OauthService_.getInstance_(context_);
        postService = PostService_.getInstance_(context_);
        topicService = TopicService_.getInstance_(context_);
        classService = ClassService_.getInstance_(context_);
        context = context_;
        loadBean();
    }

    public void rebind(Context context) {
        unsubscribe();
        context_ = context;
        init_();
    }

}
