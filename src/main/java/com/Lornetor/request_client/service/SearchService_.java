/*
 * Concrete SearchService that keeps the given Context and copies it into the inherited context
 * field on construction and on rebind; getInstance_ builds a new instance on every call.
 */
package com.Lornetor.request_client.service;

import android.content.Context;

public final class SearchService_ extends SearchService {

    private Context appContext;

    private SearchService_(Context context) {
        appContext = context;
        init_();
    }

    public static SearchService_ getInstance_(Context context) {
        return new SearchService_(context);
    }

    private void init_() {
        context = appContext;
    }

    public void rebind(Context context) {
        appContext = context;
        init_();
    }

}
