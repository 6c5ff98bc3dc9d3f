/*
 * Supplies the context field that TopicService declares: getInstance_ creates a new instance on
 * each call, and both the constructor and rebind store the given Context and copy it into the
 * inherited field through init_.
 */
package com.Lornetor.request_client.service;

import android.content.Context;

public final class TopicService_
        extends TopicService {

    private Context context_;

    private TopicService_(Context context) {
        context_ = context;
        init_();
    }

    public static TopicService_ getInstance_(Context context) {
        return new TopicService_(context);
    }

    private void init_() {
        context = context_;
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
