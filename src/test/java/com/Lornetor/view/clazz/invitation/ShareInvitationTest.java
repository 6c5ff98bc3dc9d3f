/*
 * Opens the class invitation screen for a teacher's class and taps the grid item labelled with the
 * share-invitation-link string. It then waits for the screen to start a share chooser. The shared
 * text must end with the app domain, "/!" and the class's invitation code. The clipboard must hold
 * the same text.
 */
package com.Lornetor.view.clazz.invitation;

import static com.Lornetor.view.start.StartFlows.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.GridView;

import com.Lornetor.R;
import com.Lornetor.consts.Constants;
import com.Lornetor.model.Clazz;
import com.Lornetor.view.settings.MeFlows;
import com.Lornetor.view.start.StartFlows;
import com.google.gson.JsonObject;

import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.ApiServer;

/** "Share the invitation link" copies the class's link and hands it to the system share sheet. */
@RunWith(RobolectricTestRunner.class)
public class ShareInvitationTest {

    /**
     * Starts the server once before the test; this class has no per-test session reset.
     */
    @BeforeClass
    public static void server() throws Exception {
        StartFlows.ensureServer();
    }

    @Test
    public void shareInvitationLink() throws Exception {
        // Signs in through MeFlows; the returned id is the acting user for the server queries
        // below.
        String me = MeFlows.signedIn("sharer@example.com", "Sharer Lim", "teacher");
        String classId = MeFlows.classOf(me, "Drama Club");
        // The raw query answer wraps the class JSON under body.data, which is turned into the
        // Clazz extra below.
        JsonObject data = ApiServer.query(me, "GET", "/classes/" + classId).getAsJsonObject("body").getAsJsonObject("data");
        // Fetches the class's invitation code, which must appear at the end of the shared link.
        String icode = ApiServer.query(me, "GET", "/classes/" + classId + "/icode").getAsJsonObject("body")
                .getAsJsonObject("data").get("code").getAsString();

        // as the class page opens it: the class extra
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClassInvitationActivity_.class)
                .putExtra("clazz", Clazz.fromJson(data));
        final ClassInvitationActivity_ invitation = Robolectric.buildActivity(ClassInvitationActivity_.class, intent).setup().get();

        final GridView grid = (GridView) invitation.findViewById(R.id.invitation_grid);
        final String share = invitation.getString(R.string.btn_share_invitation_link);
        waitUntil("the share item", new Callable<Boolean>() {
            public Boolean call() {
                // Measuring and laying out the grid at 1080 by 2000 makes it create its cell
                // views; without layout it has no children to search.
                grid.measure(0, 0);
                grid.layout(0, 0, 1080, 2000);
                for (int i = 0; i < grid.getChildCount(); i++) {
                    // Each cell's texts are gathered by MeFlows.texts and compared with the share
                    // label.
                    if (MeFlows.texts(grid.getChildAt(i)).contains(share)) {
                        // Clicks the item container inside the matching cell and returns true, so
                        // the click happens only once.
                        grid.getChildAt(i).findViewById(R.id.item_container).performClick();
                        return true;
                    }
                }
                return false;
            }
        });

        // The chooser may be started after the click returns, so the next started activity is
        // checked on each pass; getNextStartedActivity takes the intent off the queue.
        final Intent[] chooser = new Intent[1];
        waitUntil("the share sheet", new Callable<Boolean>() {
            public Boolean call() {
                chooser[0] = shadowOf(invitation).getNextStartedActivity();
                return chooser[0] != null;
            }
        });
        assertEquals(Intent.ACTION_CHOOSER, chooser[0].getAction());
        Intent send = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        // With a domain D and code c, the text must end with "D/!c"; the text is also the
        // assertion message.
        assertTrue(text, text.endsWith(Constants.Domain.get() + "/!" + icode));
        ClipboardManager clipboard = (ClipboardManager) invitation.getSystemService(Context.CLIPBOARD_SERVICE);
        // The first clip item must be the exact text that was shared.
        assertEquals(text, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
