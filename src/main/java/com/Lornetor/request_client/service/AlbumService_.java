/*
 * Keeps the Context passed to getInstance_ or rebind and copies it into the inherited context
 * field through init_, so rebind swaps the context on an existing instance.
 */
package com.Lornetor.request_client.service;

import android.content.Context;

public final class AlbumService_
        extends AlbumService {
    private Context context_;

    private AlbumService_(Context context) {
        context_ = context;
        init_();
    }

    public static AlbumService_ getInstance_(Context context) {
        return new AlbumService_(context);
    }

    private void init_() {
        context = context_;
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
