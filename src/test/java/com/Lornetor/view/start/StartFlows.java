package com.Lornetor.view.start;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.Lornetor.R;
import com.Lornetor.application.Apps;
import com.Lornetor.consts.Constants;
import com.Lornetor.consts.Environment;
import com.Lornetor.manager.MyClassesManager_;
import com.Lornetor.manager.RequestAdapter;
import com.Lornetor.request_client.oauth.Token;
import com.Lornetor.session.Session;
import com.Lornetor.view.start.splash.SplashActivity_;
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
import java.time.Duration;
import java.util.ArrayList;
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

    /** The app's singleton beans: each keeps the Application it was first made with. */
    private static final String[] SINGLETONS = {"com.Lornetor.tracker.ExtendedEventTracker_",
            "com.Lornetor.manager.NotifyHandler_", "com.Lornetor.manager.MyClassesManager_",
            "com.Lornetor.manager.StickerManager_", "com.Lornetor.manager.RefreshHandler_",
            "com.Lornetor.manager.CActivityManager_", "com.Lornetor.manager.PreviewManager_",
            "com.Lornetor.manager.TimeManager_", "com.Lornetor.service.queue.GlobalQueue_",
            "com.Lornetor.view.ment.detail.ChangeLocaleObservable_"};

    /**
     * A fresh start for a test, as in a new process: each test gets its own Application, so the
     * singleton beans and the class cache Apps keeps are made again for it, and the session (a
     * process-wide singleton too) is bound to it with nothing stored, talking to the main API
     * address again.
     */
    public static void resetSession() throws Exception {
        for (String bean : SINGLETONS) {
            setStatic(Class.forName(bean), "instance_", null);
        }
        setStatic(Apps.class, "myClassesManager", MyClassesManager_.getInstance_(RuntimeEnvironment.getApplication()));
        setStatic(Session.class, "session", null);
        Session.with(RuntimeEnvironment.getApplication()).clearAll();
        // Built again from the cleared preferences, as on a fresh start (a blank user, not none).
        setStatic(Session.class, "session", null);
        Session.with(RuntimeEnvironment.getApplication());
        Constants.Url = Environment.Env.RELEASE_API;
        RequestAdapter.resetState();
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** How long a wait may take before the test fails: generous, as slower machines run the same tests. */
    private static final long WAIT_MS = 60000;

    /** Runs the main looper until the condition holds (requests run on their own threads). */
    public static void waitUntil(String what, Callable<Boolean> condition) throws Exception {
        waitUntil(what, Duration.ZERO, condition);
    }

    /**
     * Runs the main looper, its clock moving on by the step each round (so that delayed work such as
     * a typing pause runs too), until the condition holds.
     */
    public static void waitUntil(String what, Duration clockStep, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + WAIT_MS;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(clockStep);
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

    /** Waits for the activity to start a screen of this type, and opens it. */
    public static <T extends Activity> T expect(Class<T> type, Activity from) throws Exception {
        Intent next = nextStarted(from);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return open(next);
    }

    /** The launcher screen with no one signed in, once it shows its entry buttons. */
    public static SplashActivity_ splashWithEntryButtons() throws Exception {
        final SplashActivity_ splash = Robolectric.buildActivity(SplashActivity_.class).setup().get();
        waitUntil("entry buttons", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return visible(splash, R.id.buttons_container);
            }
        });
        return splash;
    }

    /** Types the text into the field and presses the keyboard's done key. */
    public static void done(Activity screen, int field, String text) {
        EditText editText = (EditText) screen.findViewById(field);
        editText.setText(text);
        editText.onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    /** Opens the activity the intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) throws Exception {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Every text shown under the view, in tree order (what is hidden, with all under it, left out). */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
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

    /** The stand-in server's data, for the few states a test cannot reach or see through the API. */
    public static Object serverStore() throws Exception {
        Field current = ApiServer.class.getDeclaredField("current");
        current.setAccessible(true);
        Field store = ApiServer.class.getDeclaredField("store");
        store.setAccessible(true);
        return store.get(current.get(null));
    }

    /** The server keeps offered updates for the whole run; a test that adds one takes it back. */
    @SuppressWarnings("unchecked")
    public static void removeAppUpdate(String version) throws Exception {
        Object store = serverStore();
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
        ApiServer.query(null, "POST", "/pincodes", "address", mobile);
        data.addProperty("pincode", ApiServer.lastPincode(mobile));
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
        return answer(path, c);
    }

    /** Uploads one file as the signed-in user, as a multipart form the way the app sends files; returns the answer. */
    public static JsonObject upload(String path, String field, String fileName, String type, byte[] content) throws IOException {
        String boundary = "----flowsboundary";
        HttpURLConnection c = (HttpURLConnection) new URL(base() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Authorization", "Bearer " + Session.sharedManager().getAccessToken());
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        OutputStream out = c.getOutputStream();
        out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + field + "\"; filename=\"" + fileName
                + "\"\r\nContent-Type: " + type + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        out.write(content);
        out.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        out.close();
        return answer(path, c);
    }

    /** The JSON the server answered; an error status fails. */
    private static JsonObject answer(String path, HttpURLConnection c) throws IOException {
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
