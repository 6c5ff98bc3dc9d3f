package com.Lornetor.view.ment.write.ting;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.Lornetor.request_client.oauth.OauthService_;
import com.Lornetor.request_client.service.PostService_;
import com.Lornetor.request_client.service.TingService_;
import com.Lornetor.request_client.service.SearchService_;
import com.Lornetor.request_client.service.TopicService_;

public final class TingWritePresenter_
        extends TingWritePresenter
{

    private Context context;

    private TingWritePresenter_(Context context) {
        this.context = context;
        init_();
    }

    /**
     * Returns a new presenter on every call; no instance is shared.
     */
    public static TingWritePresenter_ getInstance_(Context context) {
        return new TingWritePresenter_(context);
    }

    private void init_() {
        oauthService = OauthService_.getInstance_(context);
        searchService = SearchService_.getInstance_(context);
        topicService = TopicService_.getInstance_(context);
        postService = PostService_.getInstance_(context);
        tingService = TingService_.getInstance_(context);
        // mActivity is set only for an Activity context. Otherwise it stays unset and a warning is
        // logged.
        if (context instanceof Activity) {
            mActivity = ((Activity) context);
        } else {
            Log.w("TingWritePresenter_", ("Due to Context class "+ context .getClass().getSimpleName()+ ", the @RootContext Activity won't be populated"));
        }
        // loadBean runs only after all services are injected.
        loadBean();
    }

    /**
     * Re-injects every service and mActivity for the new context.
     */
    public void rebind(Context context) {
        unsubscribe();
        this.context = context;
        init_();
    }

}
