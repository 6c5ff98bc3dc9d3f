/*
 * Concrete presenter that fills in ClassWritePresenter's dependencies from a Context. Each
 * getInstance_ call makes a new presenter, and init_ fetches the services, keeps the context as
 * the Activity when it is one, and then calls loadBean. rebind cancels pending subscriptions
 * before re-initialising against a new Context.
 */
package com.Lornetor.view.ment.write.clazz;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.Lornetor.request_client.oauth.OauthService_;
import com.Lornetor.request_client.service.ClassService_;
import com.Lornetor.request_client.service.PostService_;
import com.Lornetor.request_client.service.SearchService_;
import com.Lornetor.request_client.service.TopicService_;
import com.Lornetor.request_client.service.VideoService_;

public final class ClassWritePresenter_ extends ClassWritePresenter {
    private Context context_;

    private ClassWritePresenter_(Context context) {
        context_ = context;
        init_();
    }

    public static ClassWritePresenter_ getInstance_(Context context) {
        return new ClassWritePresenter_(context);
    }

    private void init_() {
        postService = PostService_.getInstance_(context_);
        searchService = SearchService_.getInstance_(context_);
        topicService = TopicService_.getInstance_(context_);
        oauthService = OauthService_.getInstance_(context_);
        classService = ClassService_.getInstance_(context_);
        videoService = VideoService_.getInstance_(context_);
        // mActivity sends the upload broadcast, so a non-Activity context leaves it unset and only
        // logs a warning.
        if (context_ instanceof Activity) {
            mActivity = ((Activity) context_);
        } else {
            Log.w("ClassWritePresenter_", "Due to Context class " + context_.getClass().getSimpleName() + ", the @RootContext Activity won't be populated");
        }
        context = context_;
        loadBean();
    }

    public void rebind(Context context) {
        unsubscribe();
        context_ = context;
        init_();
    }
}
