/*
 * Subclass of ClassService that keeps the given Context and copies it into the inherited context
 * field. getInstance_ builds a new instance on every call, and rebind swaps in another Context.
 */
package com.Lornetor.request_client.service;

import android.content.Context;

public final class ClassService_
        extends ClassService {
    private Context context_;

    private ClassService_(Context context) {
        context_ = context;
        init_();
    }

    public static ClassService_ getInstance_(Context context) {
        return new ClassService_(context);
    }

    private void init_() {
        context = context_;
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
