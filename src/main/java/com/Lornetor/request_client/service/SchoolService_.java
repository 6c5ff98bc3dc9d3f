/*
 * A subclass that fills the inherited rootContext from the Context given at construction or
 * rebind; getInstance_ builds a separate instance on every call.
 */
package com.Lornetor.request_client.service;

import android.content.Context;

public final class SchoolService_
    extends SchoolService
{
    private Context context_;

    private SchoolService_(Context context) {
        context_ = context;
        init_();
    }

    public static SchoolService_ getInstance_(Context context) {
        return new SchoolService_(context);
    }

    private void init_() {
        rootContext = context_;
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
