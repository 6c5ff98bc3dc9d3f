/*
 * Loading footer for the notifications list. It adds no behavior to LoadingFooter; the annotation
 * only ties it to the notification-specific layout that the generated subclass inflates.
 */
package com.Lornetor.view.notifications;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import com.Lornetor.R;
import com.Lornetor.view.defaults.LoadingFooter;

import org.androidannotations.annotations.EViewGroup;

@EViewGroup(R.layout.view_loading_footer_notification)
public class NotificationFooter extends LoadingFooter {
    public NotificationFooter(Context context) {
        super(context);
    }

    public NotificationFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public NotificationFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
