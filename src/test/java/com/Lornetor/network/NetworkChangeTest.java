/*
 * Signs in and opens the privacy settings screen, then makes Robolectric's ConnectivityManager
 * report no active network and sends the connectivity action. The test waits until the latest
 * dialog is a showing MaterialDialog with the connection-problem text. It then clicks the positive
 * button and expects the next started intent to carry the Wi-Fi settings action.
 */
package com.Lornetor.network;

import static com.Lornetor.view.start.StartFlows.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;

import com.Lornetor.R;
import com.Lornetor.view.settings.MeFlows;
import com.Lornetor.view.settings.privacy.PrivacySettingsActivity_;
import com.Lornetor.view.start.StartFlows;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Losing the network raises a blocking prompt over the open screen, with a way to the Wi-Fi settings. */
@RunWith(RobolectricTestRunner.class)
public class NetworkChangeTest {

    @BeforeClass
    public static void server() throws Exception {
        // Makes sure the shared API server is running before the test signs in.
        StartFlows.ensureServer();
    }

    @Test
    public void noNetworkPrompt() throws Exception {
        MeFlows.signedIn("offline@example.com", "Offline User", "student");
        PrivacySettingsActivity_ screen = Robolectric.buildActivity(PrivacySettingsActivity_.class).setup().get();

        ConnectivityManager connectivity = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network info models a device with no network at all.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // The shadow change is announced by sending the connectivity action explicitly from the
        // open screen.
        screen.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));

        final MaterialDialog[] prompt = new MaterialDialog[1];
        waitUntil("the no-network prompt", new Callable<Boolean>() {
            public Boolean call() {
                // The cast assumes the latest dialog is a MaterialDialog; until a dialog has been
                // shown, the lookup is null and polling continues.
                prompt[0] = (MaterialDialog) ShadowDialog.getLatestDialog();
                return prompt[0] != null && prompt[0].isShowing();
            }
        });
        assertEquals(screen.getString(R.string.alert_device_internet_connection_problem), prompt[0].getContentView().getText().toString());

        // The positive button is the way to the Wi-Fi settings.
        prompt[0].getActionButton(DialogAction.POSITIVE).performClick();
        // The intent is read from the screen's queue of started activities.
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(screen).getNextStartedActivity().getAction());
    }
}
