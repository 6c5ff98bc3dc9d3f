/*
 * Sends event logs to the EVENT_LOG URL from Environment in background tasks, passing either
 * explicit page details or letting the task build a page event.
 */
package com.Lornetor.request_client;

import com.Lornetor.consts.Environment;
import com.Lornetor.request_client.request.CTRequest;
import com.Lornetor.session.Session;

import unnamed.EventLogSendTask;
import unnamed.PageEventLogSendTask;

public class LogClient {

    public static LogClient with() {
        return new LogClient();
    }

    public void sendEventLog(String page, CTRequest.METHOD method, int pageNumber, String returnValue) {
        String url = Environment.OuterUrl.EVENT_LOG.get();
        new EventLogSendTask(this, page, method, pageNumber, returnValue, url).execute();
    }

    public void sendEventLog() {
        String url = Environment.OuterUrl.EVENT_LOG.get();
        // Nothing is sent while the session reports the current page name as unchanged, so
        // repeated calls on one page log once.
        if (!Session.sharedManager().isSamePageName()) {
            new PageEventLogSendTask(this, url).execute();
        }
    }

}
