/*
 * Renames a freshly signed-up student and replaces their profile photo from the profile settings
 * screen, checking each change on the stub server. The name row opens an input dialog, and the new
 * name must show first in the list and then on the server. Tapping the header picture is expected
 * to request a picked image; the test answers with a PNG it writes, and the photo preview that
 * opens then uploads it. The new photo URL must differ from the old one and match the user held in
 * the session.
 */
package com.Lornetor.view.settings.profile;

import static com.Lornetor.view.start.StartFlows.nextStarted;
import static com.Lornetor.view.start.StartFlows.open;
import static com.Lornetor.view.start.StartFlows.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import com.Lornetor.R;
import com.Lornetor.session.Session;
import com.Lornetor.view.settings.MeFlows;
import com.Lornetor.view.settings.profile.change.ChangeProfileActivity_;
import com.Lornetor.view.start.StartFlows;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Profile settings rename the user and set a new profile photo from the device. */
@RunWith(RobolectricTestRunner.class)
public class ProfileSettingsTest {

    @BeforeClass
    public static void server() throws Exception {
        StartFlows.ensureServer();
    }

    @Test
    public void renameAndChangePhoto() throws Exception {
        final String id = MeFlows.signedIn("profile@example.com", "Old Name", "student");
        // Kept so the end can check that the server gave the user a new photo URL.
        final String oldPhoto = MeFlows.me(id).getUrl();

        // as the settings tab and the own profile start it: no extras
        ProfileSettingsActivity_ settings = Robolectric.buildActivity(ProfileSettingsActivity_.class).setup().get();

        MeFlows.clickRow(settings, R.id.list, "Old Name");
        AlertDialog input = MeFlows.dialog(AlertDialog.class);
        ((EditText) input.findViewById(R.id.input)).setText("New Name");
        input.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        MeFlows.row(settings, R.id.list, "New Name");
        waitUntil("the server to hold the new name", new Callable<Boolean>() {
            public Boolean call() {
                return "New Name".equals(MeFlows.me(id).getName());
            }
        });

        // the header's picture opens the device's picker; a picked file opens the photo preview
        settings.findViewById(R.id.image).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.png");
        // A 64x64 image is written to the app's cache so the picker's answer points at a real,
        // readable file.
        ImageIO.write(new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB), "png", png);
        // Feeds the pick request a successful result carrying the file's URI, as the device picker
        // would return it.
        shadowOf(settings).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));

        final ChangeProfileActivity_ change = open(nextStarted(settings));
        StartFlows.clickMenuAction(change, R.id.action_select, R.id.select);
        // Upload and save are complete only once the preview screen finishes, so the test polls
        // for that.
        waitUntil("the photo to be uploaded and set", new Callable<Boolean>() {
            public Boolean call() {
                return change.isFinishing();
            }
        });
        assertEquals(103, shadowOf(change).getResultCode());
        String newPhoto = MeFlows.me(id).getUrl();
        assertNotEquals(oldPhoto, newPhoto);
        assertEquals(newPhoto, Session.sharedManager().getUser().getUrl());
    }
}
