/*
 * Supplies the context field that TingService declares: getInstance_ returns a new instance on
 * every call, and both the constructor and rebind store the Context and copy it into the inherited
 * field through init_.
 */
package com.Lornetor.request_client.service;

import android.content.Context;

public final class TingService_
        extends TingService {

    private Context context_;

    private TingService_(Context context) {
        context_ = context;
        init_();
    }

    public static TingService_ getInstance_(Context context) {
        return new TingService_(context);
    }

    private void init_() {
        context = context_;
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
