package com.Lornetor.view.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.Lornetor.R;
import com.Lornetor.consts.Constants;
import com.Lornetor.consts.Environment;
import com.Lornetor.manager.RequestAdapter;
import com.Lornetor.request_client.oauth.Token;
import com.Lornetor.session.Session;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.ApiServer;

/**
 * Test support for the start and account jobs: one stand-in server per test JVM sandbox, a fresh
 * session per test, accounts made on the server, and waiting for the app's background requests.
 */
public final class StartFlows {

    private StartFlows() {
    }

    /**
     * Starts the stand-in server once and points the app at it. Call it before any app class
     * loads (a @BeforeClass), because the app reads the address when Environment loads.
     */
    public static synchronized void ensureServer() throws IOException {
        try {
            ApiServer.userId("-");
            return;
        } catch (IllegalStateException notRunning) {
            // start it below
        }
        ApiServer server = ApiServer.start(0);
        System.setProperty("lornetor.server", "http://localhost:" + server.port());
        // the internet probe goes to this machine too (a page the stand-in server keeps up when the API is down)
        System.setProperty("lornetor.ping", "http://localhost:" + server.port() + "/web/terms");
    }

    public static String base() {
        return System.getProperty("lornetor.server");
    }

    /**
     * The session is a process-wide singleton: a new test gets one bound to its own application,
     * with nothing stored, talking to the main API address again.
     */
    public static void resetSession() throws Exception {
        Field field = Session.class.getDeclaredField("session");
        field.setAccessible(true);
        field.set(null, null);
        Session.with(RuntimeEnvironment.getApplication()).clearAll();
        // Built again from the cleared preferences, as on a fresh start (a blank user, not none).
        field.set(null, null);
        Session.with(RuntimeEnvironment.getApplication());
        Constants.Url = Environment.Env.RELEASE_API;
        RequestAdapter.resetState();
    }

    /** Runs the main looper until the condition holds (requests run on their own threads). */
    public static void waitUntil(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out waiting for: " + what);
    }

    /** Waits for the activity to start another one and returns that intent. */
    public static Intent nextStarted(final Activity activity) throws Exception {
        final Intent[] next = new Intent[1];
        waitUntil("an activity started from " + activity.getClass().getSimpleName(), new Callable<Boolean>() {
            @Override
            public Boolean call() {
                next[0] = shadowOf(activity).getNextStartedActivity();
                return next[0] != null;
            }
        });
        return next[0];
    }

    /** Opens the activity the intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) throws Exception {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static boolean visible(Activity activity, int id) {
        View view = activity.findViewById(id);
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    /** Taps the action view of a toolbar menu item (the screens put their next/done buttons there). */
    public static void clickMenuAction(final Activity activity, final int itemId, final int buttonId) throws Exception {
        waitUntil("menu item on " + activity.getClass().getSimpleName(), new Callable<Boolean>() {
            @Override
            public Boolean call() {
                activity.invalidateOptionsMenu();
                return menuButton(activity, itemId, buttonId) != null;
            }
        });
        View button = menuButton(activity, itemId, buttonId);
        waitUntil("menu button enabled", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return menuButton(activity, itemId, buttonId).isEnabled();
            }
        });
        menuButton(activity, itemId, buttonId).performClick();
    }

    private static View menuButton(Activity activity, int itemId, int buttonId) {
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        MenuItem item = toolbar.getMenu().findItem(itemId);
        if (item == null || item.getActionView() == null) {
            return null;
        }
        return item.getActionView().findViewById(buttonId);
    }

    /** The server keeps offered updates for the whole run; a test that adds one takes it back. */
    @SuppressWarnings("unchecked")
    public static void removeAppUpdate(String version) throws Exception {
        Field current = ApiServer.class.getDeclaredField("current");
        current.setAccessible(true);
        Field storeField = ApiServer.class.getDeclaredField("store");
        storeField.setAccessible(true);
        Object store = storeField.get(current.get(null));
        Field updatesField = store.getClass().getDeclaredField("updates");
        updatesField.setAccessible(true);
        synchronized (store) {
            List<Object> updates = (List<Object>) updatesField.get(store);
            for (int i = updates.size() - 1; i >= 0; i--) {
                Field v = updates.get(i).getClass().getDeclaredField("version");
                v.setAccessible(true);
                if (version.equals(v.get(updates.get(i)))) {
                    updates.remove(i);
                }
            }
        }
    }

    // region accounts on the server

    /** Makes an account on the server the way the app signs up; returns the new user id. */
    public static String signUpByEmail(String email, String password, String name, String role) throws IOException {
        JsonObject data = new JsonObject();
        data.addProperty("email", email);
        data.addProperty("password", password);
        data.addProperty("name", name);
        data.addProperty("role", role);
        data.addProperty("signup_type", "email");
        data.addProperty("terms_confirmation", "on");
        return signUp(data);
    }

    public static String signUpByMobile(String mobile, String password, String name, String role) throws IOException {
        JsonObject data = new JsonObject();
        data.addProperty("mobile", mobile);
        data.addProperty("country_number", "82");
        data.addProperty("pincode", "1234");
        data.addProperty("password", password);
        data.addProperty("name", name);
        data.addProperty("role", role);
        data.addProperty("signup_type", "mobile");
        data.addProperty("terms_confirmation", "on");
        return signUp(data);
    }

    private static String signUp(JsonObject data) throws IOException {
        JsonObject body = client();
        body.add("user_data", data);
        return post("/auth/v1/oauth2/sign_up", body).get("user_id").getAsString();
    }

    /** Signs in on the server and keeps the token in the app's session, as a past sign-in would. */
    public static Token storeSignedIn(String login, String password) throws IOException {
        JsonObject body = client();
        body.addProperty("grant_type", "password");
        body.addProperty("username", login);
        body.addProperty("password", password);
        Token token = Token.fromJson(post("/auth/v1/oauth2/token", body));
        Session.sharedManager().setToken(token);
        return token;
    }

    /** The status the server answers to a GET of the API path made with this access token. */
    public static int statusWithToken(String path, String accessToken) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(base() + "/api" + path).openConnection();
        c.setRequestProperty("Authorization", "Bearer " + accessToken);
        return c.getResponseCode();
    }

    private static JsonObject client() {
        JsonObject body = new JsonObject();
        body.addProperty("client_id", "lornetor_android");
        body.addProperty("client_secret", "lornetor_android_secret");
        return body;
    }

    private static JsonObject post(String path, JsonObject body) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(base() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        OutputStream out = c.getOutputStream();
        out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        out.close();
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        String text = new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        if (c.getResponseCode() >= 400) {
            throw new IOException(path + " answered " + c.getResponseCode() + ": " + text);
        }
        return new JsonParser().parse(text).getAsJsonObject();
    }
    // endregion
}
