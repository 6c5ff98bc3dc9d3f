/*
 * A subclass that copies the Context given to getInstance_ or rebind into the inherited field
 * context, creating a new instance per getInstance_ call.
 */
package com.Lornetor.request_client.service;

import android.content.Context;

public final class PostService_
    extends PostService
{
    private Context context_;

    /**
     * The parameter shadows the field of the same name, hence this.context_ on the left.
     */
    private PostService_(Context context_) {
        this.context_ = context_;
        init_();
    }

    public static PostService_ getInstance_(Context context) {
        return new PostService_(context);
    }

    private void init_() {
        this.context = context_;
    }

    public void rebind(Context context_) {
        this.context_ = context_;
        init_();
    }
}
