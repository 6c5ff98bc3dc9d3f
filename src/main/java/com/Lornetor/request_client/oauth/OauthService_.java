/*
 * Subclass that fills the inherited context field: getInstance_ returns a new instance on every
 * call, and rebind replaces the Context and reassigns it.
 */
package com.Lornetor.request_client.oauth;

import android.content.Context;

public final class OauthService_ extends OauthService {
    private Context appContext;

    private OauthService_(Context context) {
        appContext = context;
        init_();
    }

    public static OauthService_ getInstance_(Context context) {
        return new OauthService_(context);
    }

    private void init_() {
        context = appContext;
    }

    public void rebind(Context context) {
        appContext = context;
        init_();
    }
}
