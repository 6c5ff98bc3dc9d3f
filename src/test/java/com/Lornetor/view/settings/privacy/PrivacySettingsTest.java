/*
 * Sets the gender privacy category to private from the privacy settings screen and polls the stub
 * server until it keeps that value. The gender row opens a choice dialog, whose third option is
 * tapped before the positive button.
 */
package com.Lornetor.view.settings.privacy;

import static com.Lornetor.view.start.StartFlows.waitUntil;

import com.Lornetor.R;
import com.Lornetor.view.settings.MeFlows;
import com.Lornetor.view.start.StartFlows;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonElement;

import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.ApiServer;

/** A privacy category is set to private and the server keeps it. */
@RunWith(RobolectricTestRunner.class)
public class PrivacySettingsTest {

    @BeforeClass
    public static void server() throws Exception {
        StartFlows.ensureServer();
    }

    @Test
    public void genderBecomesPrivate() throws Exception {
        final String id = MeFlows.signedIn("privacy@example.com", "Private Person", "student");

        // as the settings tab starts it: no extras
        PrivacySettingsActivity_ settings = Robolectric.buildActivity(PrivacySettingsActivity_.class).setup().get();
        // The row is found by the localized gender label.
        MeFlows.clickRow(settings, R.id.list, settings.getString(R.string.field_gender));

        MaterialDialog choice = MeFlows.dialog(MaterialDialog.class);
        // The recycler view is measured and laid out so its option rows exist as children.
        choice.getRecyclerView().measure(0, 0);
        choice.getRecyclerView().layout(0, 0, 1000, 2000);
        choice.getRecyclerView().getChildAt(2).performClick();
        choice.getActionButton(DialogAction.POSITIVE).performClick();

        waitUntil("the server to hold gender: private", new Callable<Boolean>() {
            public Boolean call() {
                // The server's privacy list is searched for the gender entry, and only that
                // entry's value decides the result.
                for (JsonElement e : ApiServer.query(id, "GET", "/privacy_settings").getAsJsonObject("body").getAsJsonArray("data")) {
                    if ("gender".equals(e.getAsJsonObject().get("category").getAsString())) {
                        return "private".equals(e.getAsJsonObject().get("value").getAsString());
                    }
                }
                // No gender entry yet counts as not done, so the wait keeps polling.
                return false;
            }
        });
    }
}
