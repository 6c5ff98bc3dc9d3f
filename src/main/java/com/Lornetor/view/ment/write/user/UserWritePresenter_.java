/*
 * Creates a UserWritePresenter from a Context and fills in its service fields; each getInstance_
 * call returns a new instance. init_ assigns every service, sets mActivity only when the context
 * is an Activity (otherwise it logs a warning), then calls loadBean. rebind calls unsubscribe,
 * swaps the context and runs init_ again.
 */
package com.Lornetor.view.ment.write.user;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.Lornetor.request_client.oauth.OauthService_;
import com.Lornetor.request_client.service.PostService_;
import com.Lornetor.request_client.service.SearchService_;
import com.Lornetor.request_client.service.TopicService_;
import com.Lornetor.request_client.service.UserService_;

public final class UserWritePresenter_
    extends UserWritePresenter
{

    private Context context_;

    private UserWritePresenter_(Context context) {
        context_ = context;
        init_();
    }

    public static UserWritePresenter_ getInstance_(Context context) {
        return new UserWritePresenter_(context);
    }

    private void init_() {
        oauthService = OauthService_.getInstance_(context_);
        postService = PostService_.getInstance_(context_);
        topicService = TopicService_.getInstance_(context_);
        searchService = SearchService_.getInstance_(context_);
        userService = UserService_.getInstance_(context_);
        if (context_ instanceof Activity) {
            mActivity = ((Activity) context_);
        } else {
            Log.w("UserWritePresenter_", "Due to Context class "+ context_ .getClass().getSimpleName()+", the @RootContext Activity won't be populated");
        }
        loadBean();
    }

    /**
     * If the new context is not an Activity, mActivity keeps its earlier value, because init_
     * assigns it only in the Activity branch.
     */
    public void rebind(Context context) {
        unsubscribe();
        context_ = context;
        init_();
    }

}
