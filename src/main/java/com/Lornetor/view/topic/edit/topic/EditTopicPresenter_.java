/*
 * Builds the presenter by hand. It sets the context and topic service, then runs initResources so
 * the color arrays and subscription holder exist before any other call. rebind drops the current
 * subscriptions and repeats this setup for a new context.
 */
package com.Lornetor.view.topic.edit.topic;

import android.content.Context;

import com.Lornetor.request_client.service.TopicService_;

public final class EditTopicPresenter_
        extends EditTopicPresenter
{

    private Context context_;

    private EditTopicPresenter_(Context context) {
        context_ = context;
        init_();
    }

    public static EditTopicPresenter_ getInstance_(Context context) {
        return new EditTopicPresenter_(context);
    }

    private void init_() {
        topicService = TopicService_.getInstance_(context_);
        context = context_;
        initResources();
    }

    public void rebind(Context context) {
        unsubscribe();
        context_ = context;
        init_();
    }

}
