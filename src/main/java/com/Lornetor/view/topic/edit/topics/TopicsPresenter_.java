/*
 * Creates a new presenter on each call, wiring its topic service and context and then running
 * loadBean. rebind cancels pending requests and repeats that wiring with the new context.
 */
package com.Lornetor.view.topic.edit.topics;

import android.content.Context;

import com.Lornetor.request_client.service.TopicService_;

public final class TopicsPresenter_
    extends TopicsPresenter {
    private Context context_;

    private TopicsPresenter_(Context context) {
        context_ = context;
        init_();
    }

    public static TopicsPresenter_ getInstance_(Context context) {
        return new TopicsPresenter_(context);
    }

    private void init_() {
        topicService = TopicService_.getInstance_(context_);
        context = context_;
        loadBean();
    }

    public void rebind(Context context) {
        unsubscribe();
        context_ = context;
        init_();
    }

}
