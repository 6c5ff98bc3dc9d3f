/*
 * Callback contract for progress and outcome of an encoding job.
 */
package com.Lornetor.encoder.ffmpeg;

public interface ResponseHandler {
    void onStart();
    void onFinish();
    void onSuccess(String message);
    void onProgress(int progress);
    void onFailure(String message);
}
