/*
 * Shows the request-class screen. On the action button, it opens the system chooser with a
 * plain-text message built from a string resource and the session user's name. Analytics go out on
 * every resume.
 */
package com.Lornetor.view.clazz.deactivate.invitation;

import android.content.Intent;

import com.Lornetor.R;
import com.Lornetor.session.Session;
import com.Lornetor.utils.ActivityUtils;
import com.Lornetor.utils.CLog;
import com.Lornetor.view.defaults.DefaultFragment;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;

/**
 * Asks someone to invite the user to their class: the request goes out as text through the
 * system share chooser.
 */
@EFragment(R.layout.fragment_request_invitation)
public class RequestInvitationFragment extends DefaultFragment {

    private String screenName = "Request Class";

    @AfterViews
    public void loadViews() {
        ActivityUtils.setNavigation(getSupportActionBar(), R.string.btn_request_class);
    }

    @Override
    public void onResume() {
        super.onResume();
        sendAnalytics();
    }

    @Override
    public void sendAnalytics() {
        saveScreenName(screenName);
        eventTracker.sendPageStart(screenName);
        CLog.e("SCREEN NAME : " + screenName);
    }

    @Click(R.id.action_button)
    public void clickedRequest() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // Session.sharedManager().getUser() must return a user here; its name fills the resource's
        // format argument.
        intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.message_request_class_share_android,
                Session.sharedManager().getUser().getName()));
        // The chooser lets the user pick the app each time, titled with the same string as the
        // screen.
        startActivity(Intent.createChooser(intent, getString(R.string.btn_request_class)));
    }
}
