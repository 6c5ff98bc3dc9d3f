package com.Lornetor.view.noticeboard.edit;

import android.content.Context;

import com.Lornetor.request_client.oauth.OauthService_;
import com.Lornetor.request_client.service.ClassService_;
import com.Lornetor.request_client.service.NoticeboardService_;

public final class EditNoticeboardPresenter_
    extends EditNoticeboardPresenter {

    private Context context;

    private EditNoticeboardPresenter_(Context context) {
        this.context = context;
        init_();
    }

    /**
     * Always returns a new instance; nothing is shared between callers.
     */
    public static EditNoticeboardPresenter_ getInstance_(Context context) {
        return new EditNoticeboardPresenter_(context);
    }

    private void init_() {
        oauthService = OauthService_.getInstance_(context);
        noticeboardService = NoticeboardService_.getInstance_(context);
        classService = ClassService_.getInstance_(context);
        super.context = context;
        loadBean();
    }

    /**
     * Re-running init_ fetches the services again and calls loadBean, which replaces the
     * subscription container. Requests added before this are cancelled first through unsubscribeAll.
     */
    public void rebind(Context context) {
        unsubscribeAll();
        this.context = context;
        init_();
    }

}
