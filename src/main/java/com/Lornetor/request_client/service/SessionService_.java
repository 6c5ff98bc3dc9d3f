/*
 * Concrete SessionService holding a Context that init_ copies into the inherited context field;
 * getInstance_ builds a new instance per call and rebind swaps the context in place.
 */
package com.Lornetor.request_client.service;

import android.content.Context;

public final class SessionService_ extends SessionService {

    private Context appContext;

    private SessionService_(Context context) {
        appContext = context;
        init_();
    }

    public static SessionService_ getInstance_(Context context) {
        return new SessionService_(context);
    }

    private void init_() {
        context = appContext;
    }

    public void rebind(Context context) {
        appContext = context;
        init_();
    }

}
