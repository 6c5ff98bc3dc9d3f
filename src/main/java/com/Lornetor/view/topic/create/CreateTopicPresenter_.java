/*
 * Creates the presenter for a given context, setting the context and topic service before loading
 * the colour arrays; each getInstance_ call returns a new object.
 */
package com.Lornetor.view.topic.create;

import android.content.Context;

import com.Lornetor.request_client.service.TopicService_;

public final class CreateTopicPresenter_
        extends CreateTopicPresenter
{

    private Context context_;

    private CreateTopicPresenter_(Context context) {
        context_ = context;
        init_();
    }

    public static CreateTopicPresenter_ getInstance_(Context context) {
        return new CreateTopicPresenter_(context);
    }

    private void init_() {
        topicService = TopicService_.getInstance_(context_);
        context = context_;
        initResources();
    }

    /**
     * Pending requests are cancelled first, and init_ then builds a fresh subscription set for the
     * new context.
     */
    public void rebind(Context context) {
        clearSubscriptions();
        context_ = context;
        init_();
    }

}
