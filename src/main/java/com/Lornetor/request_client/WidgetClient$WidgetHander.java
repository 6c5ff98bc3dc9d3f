package com.Lornetor.request_client;

/**
 * Unauthorized responses have their own callback, apart from onFail.
 */
public interface WidgetClient$WidgetHander {
    public <T> void onSuccess(T t);
    public void onFail(int responseCode, String errMessage);
    public void onUnauthorized();
}
