package com.Lornetor.encoder.ffmpeg;

/**
 * ResponseHandler with empty callbacks; callers override the ones they need.
 */
public class ExecuteBinaryResponseHandler implements ResponseHandler {
    @Override
    public void onStart() {
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onSuccess(String message) {
    }

    @Override
    public void onProgress(int progress) {
    }

    @Override
    public void onFailure(String message) {
    }
}
