/*
 * Handles each upload-result broadcast by calling removeQueue on the global queue, whatever the
 * state. It then passes the serialized State and the post string to the shared UploadObservable.
 */
package com.Lornetor.observer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.Lornetor.service.queue.GlobalQueue_;
import com.Lornetor.utils.CLog;
import com.Lornetor.utils.ViewUtils;

public class UploadBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {
        CLog.e("call onReceive in broadcastReceiver");
        GlobalQueue_.getInstance_(context).removeQueue();

        // An absent "state" extra gives null, which UploadObservable reports as neither complete
        // nor cancelled.
        UploadObservable.State state = (UploadObservable.State) intent.getSerializableExtra("state");
        String post = intent.getStringExtra("post");
        ViewUtils.printInent(intent);
        UploadObservable.getInstance().update(state, post);
    }
}
