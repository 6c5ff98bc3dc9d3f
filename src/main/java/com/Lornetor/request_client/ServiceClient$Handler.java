package com.Lornetor.request_client;

public interface ServiceClient$Handler {
    /**
     * Generic: the result type depends on the task that calls it.
     */
    public <T> void onSuccess(T t);
    public void onFail(int responseCode, String errMessage);
    public void onProgress(int percent);
}
