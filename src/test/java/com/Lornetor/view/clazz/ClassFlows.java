package com.Lornetor.view.clazz;

import com.Lornetor.model.Clazz;
import com.Lornetor.model.User;
import com.Lornetor.session.Session;
import com.Lornetor.view.start.StartFlows;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import stubserver.ApiServer;

/**
 * Test support for the main screen and class jobs: signed-in accounts and classes made on the
 * stand-in server, read back as the app's models.
 */
public final class ClassFlows {

    private ClassFlows() {
    }

    /** A fresh session and a fresh class cache (StartFlows.resetSession). */
    public static void reset() throws Exception {
        StartFlows.resetSession();
    }

    /** Makes an account and signs the app in as it, with the user loaded into the session. */
    public static String signIn(String email, String name, String role) throws IOException {
        String id = StartFlows.signUpByEmail(email, "secret1", name, role);
        StartFlows.storeSignedIn(email, "secret1");
        Session.sharedManager().setUser(User.fromJson(get(id, "/users/me")));
        return id;
    }

    /** Makes an account without signing in; returns its id. */
    public static String account(String email, String name, String role) throws IOException {
        return StartFlows.signUpByEmail(email, "secret1", name, role);
    }

    /** Runs a request on the server as the user and returns its "data" (fails on an error status). */
    public static JsonElement call(String userId, String method, String path, String... form) {
        JsonObject answer = ApiServer.query(userId, method, path, form);
        int status = answer.get("status").getAsInt();
        if (status >= 400) {
            throw new AssertionError(method + " " + path + " answered " + answer);
        }
        return answer.getAsJsonObject("body").get("data");
    }

    public static JsonObject get(String userId, String path) {
        return call(userId, "GET", path).getAsJsonObject();
    }

    public static JsonObject post(String userId, String path, String... form) {
        return call(userId, "POST", path, form).getAsJsonObject();
    }

    /** A school class made by a teacher (who becomes its admin); the seeded certified schools are in Seoul. Returns the class id. */
    public static String schoolClass(String teacherId, String name, String school, int grade) {
        return post(teacherId, "/classes", "class", name, "school_name", school, "city", "Seoul",
                "country", "Korea", "country_code", "KR", "year", "2026", "grade", String.valueOf(grade))
                .get("id").getAsString();
    }

    /** An open class in a country; returns the class id. */
    public static String openClass(String userId, String name, String countryCode) {
        return post(userId, "/classes", "class", name, "is_openclass", "1", "country_code", countryCode)
                .get("id").getAsString();
    }

    /** The class as the user sees it, the way the app reads it. */
    public static Clazz clazz(String userId, String classId) {
        return Clazz.fromJson(get(userId, "/classes/" + classId));
    }

    /** A member joins the class directly (open class or a class they were invited to). */
    public static void join(String userId, String classId, String role) {
        call(userId, "POST", "/classes/" + classId + "/members/" + userId, "role", role);
    }

    /** Uploads a small file as the signed-in user, the way attachments go up; returns its handle. */
    public static String uploadFile(String name, String text) throws IOException {
        return StartFlows.upload("/api/upload/files", "file", name, "text/plain", text.getBytes(StandardCharsets.UTF_8))
                .get("filepath").getAsString();
    }
}
