/*
 * Callback that receives progress as an int percentage.
 */
package com.Lornetor.request_client;

public interface ProgressListener {
    void onProgress(int percentage);
}
