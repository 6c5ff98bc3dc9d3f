/*
 * Builds a ReadersPresenter for a context: getInstance_ creates it, and init_ sets both services
 * and the context before calling initialize.
 */
package com.Lornetor.view.noticeboard.readers;

import android.content.Context;

import com.Lornetor.request_client.service.NoticeboardService_;
import com.Lornetor.request_client.service.ReaderService_;

public final class ReadersPresenter_
    extends ReadersPresenter
{

    private Context context_;

    private ReadersPresenter_(Context context) {
        context_ = context;
        init_();
    }

    public static ReadersPresenter_ getInstance_(Context context) {
        return new ReadersPresenter_(context);
    }

    private void init_() {
        noticeboardService = NoticeboardService_.getInstance_(context_);
        readerService = ReaderService_.getInstance_(context_);
        context = context_;
        initialize();
    }

    /**
     * Cancels pending requests, then sets services, context and a fresh subscription set for the
     * new context.
     */
    public void rebind(Context context) {
        clearSubscriptions();
        context_ = context;
        init_();
    }

}
