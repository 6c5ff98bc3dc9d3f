/*
 * Covers the post composer in three ways against the test server: a class post with a topic, a
 * post with a photo, and a link shared in from another app, plus a unit check of the school
 * counseling header. openWrite reuses the caller's intent, so any extras and action it carries
 * reach the composer. The chooser picks a target, type fills the text once the composer exists,
 * and done sends. Text posts are checked on the server with newestPost; the photo post is checked
 * by the upload service intent it starts instead.
 */
package com.Lornetor.view.ment.write;

import static com.Lornetor.view.ment.PostFlows.choose;
import static com.Lornetor.view.ment.PostFlows.list;
import static com.Lornetor.view.ment.PostFlows.ok;
import static com.Lornetor.view.start.StartFlows.open;
import static com.Lornetor.view.start.StartFlows.visible;
import static com.Lornetor.view.start.StartFlows.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.Lornetor.R;
import com.Lornetor.model.School;
import com.Lornetor.utils.ViewUtils;
import com.Lornetor.view.ment.PostFlows;
import com.Lornetor.view.ment.write.components.content.header.SchoolWriteHeader;
import com.Lornetor.view.ment.write.components.content.header.SchoolWriteHeader_;
import com.Lornetor.view.start.StartFlows;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Write a class post with a topic, hand a post with a photo to the upload queue, and post a
 * link shared in from another app on my own wall.
 */
@RunWith(RobolectricTestRunner.class)
public class WriteTest {

    @BeforeClass
    public static void server() throws Exception {
        StartFlows.ensureServer();
    }

    @Before
    public void freshSession() throws Exception {
        StartFlows.resetSession();
    }

    /** The write button of the news feed opens the chooser this way. */
    private static WriteActivity_ openWrite(Intent intent) throws Exception {
        // The caller's intent is reused and only its class and flags are set, so an ACTION_SEND
        // intent keeps its shared text.
        intent.setClass(RuntimeEnvironment.getApplication(), WriteActivity_.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return open(intent);
    }

    private static void type(final WriteActivity_ write, String text) throws Exception {
        waitUntil("the composer", new Callable<Boolean>() {
            public Boolean call() {
                // The text field appears only after a target has been chosen in the chooser, so
                // typing waits for it.
                return write.findViewById(R.id.edit_content) != null;
            }
        });
        ((EditText) write.findViewById(R.id.edit_content)).setText(text);
    }

    private static JsonObject newestPost(String me, String ownerType, String ownerId) {
        // The loop returns on its first element, so this gives the first post the server lists for
        // the owner, or null if the list is empty.
        for (JsonElement e : list(me, "/posts?owner_type=" + ownerType + "&owner_id=" + ownerId)) return e.getAsJsonObject();
        return null;
    }

    @Test
    public void classPostWithTopicPhotoToQueueAndSharedLink() throws Exception {
        final String me = PostFlows.signedIn("writer@example.com", "Writer");
        final String classId = PostFlows.openClass(me, "Homeroom 1");
        // The topic id is kept so the posted message can later be checked against this exact
        // topic.
        final String topicId = ok(me, "POST", "/classes/" + classId + "/topics", "name", "Trips").get("id").getAsString();

        WriteActivity_ write = openWrite(new Intent());
        choose(write, "Homeroom 1");
        type(write, "Bus leaves at 8");
        write.findViewById(R.id.topic_container).performClick();
        waitUntil("the topic list", new Callable<Boolean>() {
            public Boolean call() {
                // The check needs a material dialog whose rows number more than one, because row 1
                // is the one tapped below.
                if (!(ShadowDialog.getLatestDialog() instanceof MaterialDialog)) return false;
                RecyclerView rows = ((MaterialDialog) ShadowDialog.getLatestDialog()).getRecyclerView();
                return rows != null && rows.getChildCount() > 1;
            }
        });
        RecyclerView topics = ((MaterialDialog) ShadowDialog.getLatestDialog()).getRecyclerView();
        topics.getChildAt(1).performClick();
        StartFlows.clickMenuAction(write, R.id.action_done, R.id.done);
        waitUntil("the post with its topic on the class wall", new Callable<Boolean>() {
            public Boolean call() {
                JsonObject p = newestPost(me, "class", classId);
                // Both the message and the topic id must match, so a post on the wall without the
                // topic does not count.
                return p != null && "Bus leaves at 8".equals(p.get("message").getAsString())
                        && p.getAsJsonObject("topic").get("id").getAsString().equals(topicId);
            }
        });

        // With a photo the post goes to the background upload service and the composer closes.
        WriteActivity_ photoWrite = openWrite(new Intent());
        choose(photoWrite, "Homeroom 1");
        type(photoWrite, "Our poster");
        Intent picked = PostFlows.pickedPhoto();
        // The picked photo is fed straight into the composer fragment's onActivityResult, found by
        // its tag, rather than through a real picker.
        Fragment composer = photoWrite.getSupportFragmentManager().findFragmentByTag("write_fragment");
        composer.onActivityResult(10, 109, picked);
        StartFlows.clickMenuAction(photoWrite, R.id.action_done, R.id.done);
        // The activity must be finishing right after done, without waiting on the server, because
        // photo posts are handed to a background service.
        assertTrue(photoWrite.isFinishing());
        Intent upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("com.classtong.service.ment_upload_service", upload.getAction());
        // The service's photos extra must hold the url of the first picked photo, and its params
        // extra the typed message.
        assertTrue(upload.getStringExtra("photos").contains(new JsonParser().parse(picked.getStringExtra("photos"))
                .getAsJsonArray().get(0).getAsJsonObject().get("url").getAsString()));
        assertTrue(upload.getStringExtra("params").contains("Our poster"));

        // Another app shares a link: the chooser opens, the own wall is picked, the link is posted.
        final WriteActivity_ external = openWrite(new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "https://example.org/story"));
        choose(external, external.getString(R.string.option_write_post_user_home));
        // The composer looks the link up after a typing pause.
        waitUntil("the composer", new Callable<Boolean>() {
            public Boolean call() {
                return external.findViewById(R.id.edit_content) != null;
            }
        });
        // Advances the main looper's clock by 3 seconds, past the composer's typing pause, so the
        // link lookup can start.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        waitUntil("the shared link and its preview in the composer", new Callable<Boolean>() {
            public Boolean call() {
                EditText text = (EditText) external.findViewById(R.id.edit_content);
                TextView preview = (TextView) external.findViewById(R.id.link_title);
                // The text must be the shared link, the link panel visible, and the title no
                // longer the loading placeholder, which shows that the preview has arrived.
                return text != null && text.getText().toString().equals("https://example.org/story")
                        && visible(external, R.id.link_container)
                        && !preview.getText().toString().equals(external.getString(R.string.list_post_url_preview_loading));
            }
        });
        StartFlows.clickMenuAction(external, R.id.action_done, R.id.done);
        waitUntil("the post with the link preview on my wall", new Callable<Boolean>() {
            public Boolean call() {
                JsonObject p = newestPost(me, "user", me);
                // The posted JSON must carry a shared_content of type link and mention the link's
                // host and path.
                return p != null && p.has("shared_content") && p.toString().contains("example.org/story")
                        && "link".equals(p.getAsJsonObject("shared_content").get("type").getAsString());
            }
        });
    }

    /** A counseling post written through the school header keeps the anonymous box and stays private. */
    @Test
    public void schoolCounselingHeaderSendsTheAnonymousChoice() throws Exception {
        // This test needs no server: the header is built on a bare activity.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        SchoolWriteHeader header = SchoolWriteHeader_.build(screen);
        ImageLoader loader = ImageLoader.getInstance();
        ViewUtils.initImageLoader(screen, loader);
        // The image loader is set up and handed to the header before bind.
        header.setImageLoader(loader);
        // The counseling actions are set before bind.
        header.setActions(FixedWriteActivity.ShowType.COUNSELING);
        School school = new School();
        school.setName("Seoul Hanbit Elementary School");
        header.bind(school);

        CompoundButton anonymous = null;
        // The loop keeps the last CompoundButton among the container's touchables, taken as the
        // anonymous box.
        for (View v : header.findViewById(R.id.public_setting_container).getTouchables()) {
            if (v instanceof CompoundButton) anonymous = (CompoundButton) v;
        }
        anonymous.performClick();
        // Once the box is checked, the header's params should mark the post private and anonymous,
        // with "1".
        assertEquals("private", header.toParams().get("privacy"));
        assertEquals("1", header.toParams().get("anonymous"));
    }
}
