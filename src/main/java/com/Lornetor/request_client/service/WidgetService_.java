/*
 * Subclass of WidgetService whose factory builds a new instance on each call and copies the given
 * Context into the inherited context field; rebind swaps it later.
 */
package com.Lornetor.request_client.service;

import android.content.Context;

public final class WidgetService_ extends WidgetService {

    private Context context_;

    private WidgetService_(Context context) {
        context_ = context;
        init_();
    }

    public static WidgetService_ getInstance_(Context context) {
        return new WidgetService_(context);
    }

    private void init_() {
        context = context_;
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }
}
