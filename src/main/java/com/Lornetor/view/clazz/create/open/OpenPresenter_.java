/*
 * Supplies OpenPresenter's services and context, then runs loadBean. Each getInstance_ call builds
 * a new presenter, and rebind cancels pending requests before rewiring everything to another
 * context.
 */
package com.Lornetor.view.clazz.create.open;

import android.content.Context;

import com.Lornetor.request_client.service.ClassService_;
import com.Lornetor.request_client.service.PhotoService_;

public final class OpenPresenter_
    extends OpenPresenter
{

    private Context context_;

    private OpenPresenter_(Context context) {
        context_ = context;
        init_();
    }

    public static OpenPresenter_ getInstance_(Context context) {
        return new OpenPresenter_(context);
    }

    private void init_() {
        photoService = PhotoService_.getInstance_(context_);
        classService = ClassService_.getInstance_(context_);
        context = context_;
        loadBean();
    }

    public void rebind(Context context) {
        unsubscribe();
        context_ = context;
        init_();
    }

}
