/*
 * Sends screen views and events to a Piwik tracker and tags each visit with device, app and user
 * details taken from the Session. The constructor builds the tracker and sets the visit variables
 * once. If the tracker URL is malformed, the tracker stays null and sendPageStart and sendEvent
 * silently do nothing. sendAdEvent has an empty body.
 */
package com.Lornetor.tracker;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.Lornetor.consts.Environment;
import com.Lornetor.model.User;
import com.Lornetor.session.Session;
import com.Lornetor.utils.AppUtils;
import com.Lornetor.utils.validator.Validation;

import java.net.MalformedURLException;
import java.util.ArrayList;

import org.piwik.sdk.Piwik;
import org.piwik.sdk.Tracker;

public class DefaultEventTracker implements EventTracker {

    private Tracker mPiwikTracker;
    private String appVersion;

    public DefaultEventTracker(Context context) {
        // Version reported to analytics with an ".a" suffix, so "2.3" becomes "2.3.a".
        appVersion = AppUtils.appVersion(context) + ".a";
        try {
            // Uses site id 1; events go out in batches every 5000 ms, and setDryRun(false) makes
            // them actually be sent.
            mPiwikTracker = Piwik.getInstance(context).newTracker(Environment.OuterUrl.PIWIK.get(), 1);
            mPiwikTracker.setDispatchInterval(5 * 1000);
            mPiwikTracker.trackAppDownload();
            mPiwikTracker.setUserId(Session.sharedManager().getUserId());
            mPiwikTracker.getPiwik().setDryRun(false);

            setUserCustomVariables();

        } catch (MalformedURLException e) {
            AppUtils.printStackTrace(e);
        }
    }

    @Override
    public void sendPageStart(String path) {
        if(null != mPiwikTracker) {
            // A path such as "home" is tracked as the screen "/home" with the title "home".
            mPiwikTracker.trackScreenView("/" + path, path);
        }
    }

    /**
     * Fills visit custom variable slots 1 to 5 every time; slot 6 is set only when the user's
     * school list is not empty.
     */
    private void setUserCustomVariables() {
        mPiwikTracker.setVisitCustomVariable(1, "Platform", Build.MODEL);
        mPiwikTracker.setVisitCustomVariable(2, "OS version", String.valueOf(Build.VERSION.SDK_INT));
        mPiwikTracker.setVisitCustomVariable(3, "App version", appVersion);
        mPiwikTracker.setVisitCustomVariable(4, "role", Session.sharedManager().getRole());
        mPiwikTracker.setVisitCustomVariable(5, "user_info", getUserInfo());

        String schools = Session.sharedManager().getUser().toSimpleSchools();
        if (Validation.isNotEmpty(schools)) {
            mPiwikTracker.setVisitCustomVariable(6, "schools", schools);
        }
    }

    /**
     * Joins key:value pairs with commas, for example
     * "name:X,language:en,has_email:1,gender:m,mobile_verified:0"; has_email and mobile_verified
     * are 1 or 0, and a missing mobile counts as 0.
     */
    private String getUserInfo() {
        User me = Session.sharedManager().getUser();
        ArrayList<String> mUserInfoList = new ArrayList<>();

        mUserInfoList.add("name:" + me.getName());
        mUserInfoList.add("language:" + me.getLanguage());
        mUserInfoList.add("has_email:" + (Validation.isNotEmpty(me.getEmail()) ? "1" : "0"));
        mUserInfoList.add("gender:" + me.getGender());
        mUserInfoList.add("mobile_verified:" + ((me.getMobile() != null && me.getMobile().isVerified()) ? "1" : "0"));
        return TextUtils.join(",", mUserInfoList.toArray(new String[mUserInfoList.size()]));
    }

    @Override
    public void sendEvent(String category, String event, String label,  long value) {
        if(null != mPiwikTracker) {
        mPiwikTracker.trackEvent(category, event, label , value);
        }
    }

    @Override
    public void sendAdEvent(int backgroundId, String category, int effectId, int adType) {
    }
}
