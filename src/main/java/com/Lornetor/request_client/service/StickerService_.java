/*
 * Supplies the context field that StickerService declares: getInstance_ builds a new instance on
 * each call, and both the constructor and rebind store the given Context and copy it into the
 * inherited field through init_.
 */
package com.Lornetor.request_client.service;

import android.content.Context;

public final class StickerService_
        extends StickerService {

    private Context context_;

    private StickerService_(Context context) {
        context_ = context;
        init_();
    }

    public static StickerService_ getInstance_(Context context) {
        return new StickerService_(context);
    }

    private void init_() {
        context = context_;
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
