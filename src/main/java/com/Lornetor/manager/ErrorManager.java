package com.Lornetor.manager;

import android.app.Activity;
import android.widget.Toast;

import com.Lornetor.utils.validator.Validation;

/**
 * Shows a failed request's message on an activity.
 */
public class ErrorManager {
    private Activity activity;

    ErrorManager(Activity activity) {
        this.activity = activity;
    }

    public static ErrorManager with(Activity activity) {
        return new ErrorManager(activity);
    }

    /**
     * Shows the server's message as a toast, long when isLong is set. Nothing is shown when the
     * activity is gone or the message is empty; errorType and returnCode are not shown.
     */
    public void showToast(int errorType, String returnCode, String message, boolean isLong) {
        if (activity == null || !Validation.isNotEmpty(message)) {
            return;
        }

        Toast.makeText(activity, message, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}
