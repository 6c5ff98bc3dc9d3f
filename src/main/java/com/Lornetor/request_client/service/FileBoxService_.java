/*
 * Subclass of FileBoxService that keeps the given Context and copies it into rootContext.
 * getInstance_ returns a new instance on every call, and rebind swaps in another Context.
 */
package com.Lornetor.request_client.service;

import android.content.Context;

public final class FileBoxService_
        extends FileBoxService {
    private Context context_;

    private FileBoxService_(Context context) {
        context_ = context;
        init_();
    }

    public static FileBoxService_ getInstance_(Context context) {
        return new FileBoxService_(context);
    }

    private void init_() {
        rootContext = context_;
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
