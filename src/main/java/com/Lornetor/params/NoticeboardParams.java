/*
 * Holds the fields of a noticeboard post request, fills its content fields from a string map,
 * checks them, and turns them into a map of request keys. Callers set classId, notify, files and
 * scheduleAt through the Lombok-generated setters and the content fields through setContentParams.
 * They then call isValid before toSerialize, because toSerialize does no checking of its own.
 */
package com.Lornetor.params;

import com.Lornetor.params.exception.InvalidParamsException;
import com.Lornetor.utils.CLog;
import com.Lornetor.utils.validator.Validation;

import java.util.HashMap;

import lombok.Data;

@Data
public class NoticeboardParams {

    private String classId;
    private String message;
    private String messageText;
    private String sms;
    private String privacy;
    private String notify;
    /**
     * Starts as an empty string rather than null, so toSerialize leaves out "files" unless a
     * caller sets a value.
     */
    private String files = "";
    private String scheduleAt;
    private String attachments;

    /**
     * Copies only these four keys, and classId and notify stay untouched. A key missing from the
     * map makes HashMap.get return null, which isValid then rejects.
     */
    public void setContentParams(HashMap<String, String> params) {
        setMessage(params.get("message"));
        setMessageText(params.get("message_text"));
        setSms(params.get("sms"));
        setPrivacy(params.get("privacy"));
    }

    /**
     * Reports only the first failing check through CLog.w and returns false, and returns true only
     * when every check passes. The length limit comes last, so message is known to be non-empty
     * there; a 5001-character message fails it.
     */
    public boolean isValid() {
        if (!Validation.isNotEmpty(classId)) {
            CLog.w(new InvalidParamsException("Class id is necessary"));
        } else if (!Validation.isNotEmpty(message)) {
            CLog.w(new InvalidParamsException("Message is necessary"));
        } else if (!Validation.isNotEmpty(messageText)) {
            CLog.w(new InvalidParamsException("MessageText is necessary"));
        } else if (!Validation.isNotEmpty(sms)) {
            CLog.w(new InvalidParamsException("SMS is necessary at mobile"));
        } else if (!Validation.isNotEmpty(privacy)) {
            CLog.w(new InvalidParamsException("Privacy is necessary"));
        } else if (!Validation.isNotEmpty(notify)) {
            CLog.w(new InvalidParamsException("Notify is necessary"));
        } else if (message.length() > 5000) {
            CLog.w(new InvalidParamsException("Message length is up to 5000."));
        } else {
            return true;
        }
        return false;
    }

    public HashMap<String, String> toSerialize() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("message", message);
        params.put("message_text", messageText);
        params.put("privacy", privacy);
        params.put("notify", notify);

        // The four keys above are always put, while sms, files and schedule_at are added only when
        // non-empty.
        if (Validation.isNotEmpty(sms)) params.put("sms", sms);
        if (Validation.isNotEmpty(files)) params.put("files", this.files);

        if(Validation.isNotEmpty(scheduleAt)) {
            params.put("schedule_at", scheduleAt);
        }

        return params;
    }
}
