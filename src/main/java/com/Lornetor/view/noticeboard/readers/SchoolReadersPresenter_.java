/*
 * Builds a SchoolReadersPresenter for a context: getInstance_ creates it, and init_ sets both
 * services and the context, then calls initialize so the list holder and subscription set exist.
 */
package com.Lornetor.view.noticeboard.readers;

import android.content.Context;

import com.Lornetor.request_client.service.NoticeboardService_;
import com.Lornetor.request_client.service.ReaderService_;

public final class SchoolReadersPresenter_
    extends SchoolReadersPresenter
{

    private Context context_;

    private SchoolReadersPresenter_(Context context) {
        context_ = context;
        init_();
    }

    public static SchoolReadersPresenter_ getInstance_(Context context) {
        return new SchoolReadersPresenter_(context);
    }

    private void init_() {
        readerService = ReaderService_.getInstance_(context_);
        noticeboardService = NoticeboardService_.getInstance_(context_);
        context = context_;
        initialize();
    }

    /**
     * Stops old requests before init_ runs again for the new context.
     */
    public void rebind(Context context) {
        clearSubscriptions();
        context_ = context;
        init_();
    }

}
