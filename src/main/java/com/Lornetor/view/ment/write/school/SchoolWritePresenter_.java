/*
 * Subclass of SchoolWritePresenter that gets its service dependencies and host activity from a
 * Context. Each getInstance_ call creates a new instance. init_ fetches the OAuth, search, topic,
 * post and school services, records the context as mActivity when it is an Activity, and then
 * calls loadBean.
 */
package com.Lornetor.view.ment.write.school;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.Lornetor.request_client.oauth.OauthService_;
import com.Lornetor.request_client.service.PostService_;
import com.Lornetor.request_client.service.SchoolService_;
import com.Lornetor.request_client.service.SearchService_;
import com.Lornetor.request_client.service.TopicService_;

public final class SchoolWritePresenter_
        extends SchoolWritePresenter
{

    private Context context;

    private SchoolWritePresenter_(Context context) {
        this.context = context;
        init_();
    }

    public static SchoolWritePresenter_ getInstance_(Context context) {
        return new SchoolWritePresenter_(context);
    }

    private void init_() {
        oauthService = OauthService_.getInstance_(context);
        searchService = SearchService_.getInstance_(context);
        topicService = TopicService_.getInstance_(context);
        postService = PostService_.getInstance_(context);
        schoolService = SchoolService_.getInstance_(context);
        // A non-Activity context leaves mActivity unset and only logs a warning.
        if (context instanceof Activity) {
            mActivity = ((Activity) context);
        } else {
            Log.w("SchoolWritePresenter_", ("Due to Context class "+ context .getClass().getSimpleName()+ ", the @RootContext Activity won't be populated"));
        }
        loadBean();
    }

    public void rebind(Context context) {
        // Cancels running requests before switching context and fetching the services again.
        unsubscribe();
        this.context = context;
        init_();
    }

}
