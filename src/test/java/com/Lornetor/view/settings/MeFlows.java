package com.Lornetor.view.settings;

import static com.Lornetor.view.start.StartFlows.waitUntil;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.Lornetor.model.User;
import com.Lornetor.session.Session;
import com.Lornetor.view.start.StartFlows;
import com.google.gson.JsonObject;

import java.util.concurrent.Callable;

import stubserver.ApiServer;

/**
 * Test support for the profile, settings and notification jobs: a signed-in account (token and
 * user in the session, as after sign-in), classes made on the server, and reading list rows.
 */
public final class MeFlows {

    private MeFlows() {
    }

    /** Signs up on the server, keeps the token and /users/me in the session; returns the user id. */
    public static String signedIn(String email, String name, String role) throws Exception {
        StartFlows.resetSession();
        String id = StartFlows.signUpByEmail(email, "secret1", name, role);
        StartFlows.storeSignedIn(email, "secret1");
        Session.sharedManager().setUser(me(id));
        return id;
    }

    /** The user as the server holds it now, with the fields the app asks for in /users/me. */
    public static User me(String id) {
        JsonObject body = ApiServer.query(id, "GET", "/users/me?fields=id,name,profile,profile_image,gender,birthday,email,"
                + "language,mobile,access,role,notifications_count,relation,deactivated,schools,notification_setting_for_news,"
                + "notification_setting_for_comment,notification_setting_for_friend,notification_setting_for_mention,"
                + "notification_setting_for_class_invitation,school,t_grade").getAsJsonObject("body");
        return User.fromJson(body.getAsJsonObject("data"));
    }

    /** Makes a class on the server with the given admin; returns its id. */
    public static String classOf(String adminId, String name) {
        JsonObject body = ApiServer.query(adminId, "POST", "/classes", "class", name, "is_openclass", "1",
                "country", "Korea", "country_code", "KR").getAsJsonObject("body");
        return body.getAsJsonObject("data").get("id").getAsString();
    }

    /** Waits until the list shows a row whose texts contain the given text; returns that row. */
    public static View row(Activity activity, int listId, String text) throws Exception {
        return row((ListView) activity.findViewById(listId), text);
    }

    public static View row(final ListView list, final String text) throws Exception {
        final View[] found = new View[1];
        waitUntil("a row with \"" + text + "\"", new Callable<Boolean>() {
            public Boolean call() {
                list.measure(0, 0);
                list.layout(0, 0, 1080, 100000);
                for (int i = 0; i < list.getChildCount(); i++) {
                    if (texts(list.getChildAt(i)).contains(text)) {
                        found[0] = list.getChildAt(i);
                        return true;
                    }
                }
                return false;
            }
        });
        return found[0];
    }

    /** Taps the list row that shows the text, as the list would. */
    public static void clickRow(Activity activity, int listId, String text) throws Exception {
        clickRow((ListView) activity.findViewById(listId), text);
    }

    public static void clickRow(ListView list, String text) throws Exception {
        View row = row(list, text);
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    /** Waits for the newest dialog to be of the type and showing (dialog fragments show on the next loop). */
    @SuppressWarnings("unchecked")
    public static <T extends android.app.Dialog> T dialog(final Class<T> type) throws Exception {
        final android.app.Dialog[] found = new android.app.Dialog[1];
        waitUntil("a " + type.getSimpleName(), new Callable<Boolean>() {
            public Boolean call() {
                found[0] = org.robolectric.shadows.ShadowDialog.getLatestDialog();
                return type.isInstance(found[0]) && found[0].isShowing();
            }
        });
        return (T) found[0];
    }

    /** The texts of the visible text views under the view, in layout order, each followed by '|'. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        for (String text : StartFlows.texts(view)) {
            out.append(text).append('|');
        }
        return out.toString();
    }
}
