package com.Lornetor.view.ment;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.Lornetor.R;
import com.Lornetor.model.Ment;
import com.Lornetor.request_client.service.UserService_;
import com.Lornetor.session.Session;
import com.Lornetor.view.ment.detail.MentActivity_;
import com.Lornetor.view.ment.write.select.item.ItemSelectClass;
import com.Lornetor.view.start.StartFlows;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.ApiServer;

/**
 * Test support for the post and comment jobs: accounts, classes and posts made on the stand-in
 * server, and posts read back the way the app reads them.
 */
public final class PostFlows {

    private PostFlows() {
    }

    /** A new account, signed in for the app as after the sign-in screen (token and user); returns its id. */
    public static String signedIn(String email, String name) throws Exception {
        String id = StartFlows.signUpByEmail(email, "secret1", name, "teacher");
        StartFlows.storeSignedIn(email, "secret1");
        Session.sharedManager().setUser(UserService_.getInstance_(RuntimeEnvironment.getApplication()).me().toBlocking().first());
        return id;
    }

    /** Runs one request as the user and returns the "data" of a 2xx answer. */
    public static JsonObject ok(String userId, String method, String path, String... form) {
        JsonObject res = ApiServer.query(userId, method, path, form);
        int status = res.get("status").getAsInt();
        if (status >= 300) throw new AssertionError(method + " " + path + " answered " + res);
        JsonObject body = res.getAsJsonObject("body");
        return body.has("data") && body.get("data").isJsonObject() ? body.getAsJsonObject("data") : body;
    }

    /** An open class the user manages; returns its id. */
    public static String openClass(String userId, String name) {
        return ok(userId, "POST", "/classes", "class", name, "is_openclass", "1", "role", "teacher").get("id").getAsString();
    }

    /** A post on a class's home wall; returns its id. */
    public static String classPost(String userId, String classId, String message) {
        return ok(userId, "POST", "/posts", "owner_type", "class", "owner_id", classId, "postwall", "home",
                "message", message).get("id").getAsString();
    }

    /** The post as the app gets it from GET /posts/{id}. */
    public static Ment ment(String userId, String postId) {
        return Ment.fromJson(ok(userId, "GET", "/posts/" + postId));
    }

    /** Opens the post's page as a tap on it in a class or wall list does. */
    public static MentActivity_ openPost(String userId, String postId) throws Exception {
        return StartFlows.open(MentActivity_.intent(RuntimeEnvironment.getApplication())
                .ment(ment(userId, postId)).fromNewsfeed(false).isPhotoMent(false).get());
    }

    public static int status(String userId, String method, String path) {
        return ApiServer.query(userId, method, path).get("status").getAsInt();
    }

    /** A 2x2 PNG image. */
    private static final String PNG =
            "iVBORw0KGgoAAAANSUhEUgAAAAIAAAACCAIAAAD91JpzAAAAEUlEQVR4nGP4z8AARAxg8j8AG/ID/fPnS7EAAAAASUVORK5CYII=";

    /** A photo on the device, as the photo picker hands it back ({"url": path} in a JSON list). */
    public static Intent pickedPhoto() throws Exception {
        File png = File.createTempFile("picked", ".png");
        FileOutputStream out = new FileOutputStream(png);
        out.write(Base64.getDecoder().decode(PNG));
        out.close();
        return new Intent().putExtra("photos", "[{\"url\":\"" + png.getAbsolutePath() + "\"}]");
    }

    /** A 2x2 PNG uploaded the way the app uploads images; returns the key the server gave it. */
    public static String uploadImage() throws Exception {
        // ".../files/<key>_o.png": the server takes the image URL as the handle.
        return StartFlows.upload("/api/upload/images", "image", "dot.png", "image/png", Base64.getDecoder().decode(PNG))
                .getAsJsonObject("images").get("original").getAsString();
    }

    public static boolean shows(Activity activity, String text) {
        for (String t : StartFlows.texts(activity.getWindow().getDecorView())) if (t.contains(text)) return true;
        return false;
    }

    /** The "data" array of a 2xx list answer. */
    public static JsonArray list(String userId, String path) {
        JsonObject res = ApiServer.query(userId, "GET", path);
        if (res.get("status").getAsInt() >= 300) throw new AssertionError("GET " + path + " answered " + res);
        return res.getAsJsonObject("body").getAsJsonArray("data");
    }

    /** The texts of a post's comments the server holds, newest first. */
    public static List<String> commentTexts(String userId, String postId) {
        List<String> out = new ArrayList<>();
        for (JsonElement c : list(userId, "/posts/" + postId + "/comments?limit=50")) {
            out.add(c.getAsJsonObject().get("message_text").getAsString());
        }
        return out;
    }

    /** Picks a row of the list dialog shown last, as a tap on it would. */
    public static void chooseInDialog(String label) {
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        int index = dialog.getItems().indexOf(label);
        if (index < 0) throw new AssertionError("no '" + label + "' in " + dialog.getItems());
        dialog.onItemSelected(dialog, new View(dialog.getContext()), index, label, false);
    }

    /** Taps the positive button of the dialog shown last. */
    public static void confirmDialog() {
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
    }

    /** Taps an item of the screen's toolbar menu, which must be shown. */
    public static void tapMenu(Activity activity, int itemId) throws Exception {
        activity.invalidateOptionsMenu();
        shadowOf(Looper.getMainLooper()).idle();
        MenuItem item = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(itemId);
        if (item == null || !item.isVisible()) {
            throw new AssertionError("menu item " + activity.getResources().getResourceEntryName(itemId) + " is not shown");
        }
        shadowOf(activity).clickMenuItem(itemId);
    }

    /** The reports the server keeps for a post or a comment ("reporter:reason"); no API shows them. */
    @SuppressWarnings("unchecked")
    public static List<String> serverReports(String kind, String id) throws Exception {
        Object store = StartFlows.serverStore();
        Field mapField = store.getClass().getDeclaredField("post".equals(kind) ? "posts" : "comments");
        mapField.setAccessible(true);
        synchronized (store) {
            Object item = ((java.util.Map<String, Object>) mapField.get(store)).get(id);
            Field reports = item.getClass().getDeclaredField("reports");
            reports.setAccessible(true);
            return new ArrayList<>((List<String>) reports.get(item));
        }
    }

    /** Taps the chooser row whose title is the given text. */
    public static void choose(final Activity screen, final String title) throws Exception {
        final View[] row = new View[1];
        StartFlows.waitUntil("the row " + title, new Callable<Boolean>() {
            public Boolean call() {
                ListView list = (ListView) screen.findViewById(R.id.list);
                for (int i = 0; list != null && i < list.getChildCount(); i++) {
                    View child = list.getChildAt(i);
                    if (child instanceof ItemSelectClass
                            && title.equals(((TextView) child.findViewById(R.id.tv_item_select_title)).getText().toString())) {
                        row[0] = child.findViewById(R.id.item_select_ripple);
                    }
                }
                return row[0] != null;
            }
        });
        row[0].performClick();
    }
}
