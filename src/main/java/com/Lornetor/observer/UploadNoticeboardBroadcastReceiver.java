/*
 * Relays noticeboard upload progress from broadcasts to the shared UploadNoticeboardObservable. It
 * calls removeQueue on the global queue only when the broadcast reports completion.
 */
package com.Lornetor.observer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.Lornetor.service.queue.GlobalQueue_;
import com.Lornetor.utils.CLog;

/**
 * Supported to noticeboard
 */
public class UploadNoticeboardBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Absent extras fall back to 0, false and null, so a bare broadcast reads as an incomplete
        // upload at 0 percent.
        int percent = intent.getIntExtra("percent", 0);
        int current = intent.getIntExtra("current", 0);
        int total = intent.getIntExtra("total", 0);
        boolean complete = intent.getBooleanExtra("complete", false);
        String noticeboard = intent.getStringExtra("noticeboard");

        CLog.e("call onReceive in broadcastReceiver");

        if (complete) {
            GlobalQueue_.getInstance_(context).removeQueue();
        }

        UploadNoticeboardObservable.getInstance().updateValue(percent, current, total, complete, noticeboard);
    }
}
