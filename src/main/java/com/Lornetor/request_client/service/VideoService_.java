/*
 * Subclass of VideoService whose factory builds a new instance on each call and copies the given
 * Context into the inherited context field; rebind swaps it later.
 */
package com.Lornetor.request_client.service;

import android.content.Context;

public final class VideoService_ extends VideoService {
    private Context context_;

    private VideoService_(Context context) {
        context_ = context;
        init_();
    }

    public static VideoService_ getInstance_(Context context) {
        return new VideoService_(context);
    }

    private void init_() {
        context = context_;
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }
}
