/*
 * Runs a local JDK HttpServer on a free port and redirects the app's release API, auth and log
 * addresses to it by rewriting each Environment.Env constant's value field through reflection; the
 * original values are restored after each test. /api/users/me accepts only the "Bearer fresh"
 * header. The token endpoint issues "fresh"/"r2" only for a refresh_token grant that uses r1 and
 * the expected client credentials. Every other path answers 200 with an empty JSON object. Tests
 * drive RequestAdapter.init()...execute() and check the reported ResponseFlow, the session's
 * tokens and the parsed results; resetState runs in both setup and teardown so adapter state does
 * not carry between tests.
 */
package com.Lornetor.manager;

import static org.junit.Assert.assertEquals;

import com.Lornetor.consts.Constants;
import com.Lornetor.consts.Environment;
import com.Lornetor.request_client.consts.ResponseFlow;
import com.Lornetor.request_client.oauth.Token;
import com.Lornetor.request_client.request.CTRequest;
import com.Lornetor.session.Session;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RequestAdapterTest {

    private HttpServer server;
    /**
     * Raw bodies received by the token endpoint, in order; the list's size is the number of
     * refresh attempts.
     */
    private final List<String> refreshBodies = new ArrayList<>();
    /**
     * Hits on /users/me, used to prove that a held call never reaches the server.
     */
    private int meCalls;
    /**
     * Original address for each Env constant that was changed, recorded the first time it is
     * changed.
     */
    private final Map<Environment.Env, String> saved = new HashMap<>();

    /** A server that wants "Bearer fresh" on /api/users/me and hands out "fresh" for refresh token r1. */
    @Before
    public void server() throws Exception {
        // Port 0 lets the OS pick a free port, and a backlog of 0 selects the system default.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/api/users/me", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                meCalls++;
                // Any other Authorization value, including a missing header, gets 401 with an
                // invalid_token body.
                boolean fresh = "Bearer fresh".equals(exchange.getRequestHeaders().getFirst("Authorization"));
                answer(exchange, fresh ? 200 : 401, fresh ? "{\"data\":{\"id\":\"u1\"}}" : "{\"error_code\":\"invalid_token\"}");
            }
        });
        server.createContext("/auth/v1/oauth2/token", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                String body = read(exchange.getRequestBody());
                refreshBodies.add(body);
                // The checks are substring matches on the raw body, so the JSON must use exactly
                // this compact "key":"value" form without spaces.
                boolean ok = body.contains("\"grant_type\":\"refresh_token\"") && body.contains("\"refresh_token\":\"r1\"")
                        && body.contains("\"client_id\":\"lornetor_android\"") && body.contains("\"client_secret\":\"lornetor_android_secret\"");
                answer(exchange, ok ? 200 : 400, ok
                        ? "{\"token_type\":\"Bearer\",\"access_token\":\"fresh\",\"refresh_token\":\"r2\",\"expires_in\":3600}"
                        : "{\"error_code\":\"invalid_grant\"}");
            }
        });
        // The root context catches every path without a more specific handler, such as the log
        // address; the request body is drained before answering.
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                read(exchange.getRequestBody());
                answer(exchange, 200, "{}");
            }
        });
        server.start();

        // The sandbox may have loaded Constants for another server already: aim the API, auth and log addresses here.
        String base = "http://localhost:" + server.getAddress().getPort();
        point(Environment.Env.RELEASE_API, base + "/api");
        point(Environment.Env.RELEASE_AUTH, base + "/auth");
        point(Environment.Env.RELEASE_API_LOG, base + "/log/api");

        // Binds the session singleton to this test's application before tokens are set on it.
        Session.with(RuntimeEnvironment.getApplication());
        RequestAdapter.resetState();
    }

    @After
    public void stop() throws Exception {
        // Puts back each enum constant that was changed; enum constants live for the whole JVM, so
        // a changed value would otherwise redirect later test classes.
        for (Map.Entry<Environment.Env, String> entry : saved.entrySet()) point(entry.getKey(), entry.getValue());
        RequestAdapter.resetState();
        server.stop(0);
    }

    /** A 401 refreshes the token once and asks for a retry, which then goes through; a refused refresh asks for sign-in and holds later calls. */
    @Test
    public void unauthorizedRefreshesTheTokenOrAsksForSignIn() throws Exception {
        // The access token is stale, but the refresh token r1 is one the token endpoint accepts.
        Session.sharedManager().setToken(token("stale", "r1"));

        // The 401 triggers exactly one refresh, which stores fresh/r2 in the session; the adapter
        // reports RETRY instead of repeating the call itself, so the caller must issue the request
        // again.
        RequestAdapter first = RequestAdapter.init().method(CTRequest.METHOD.GET).url(Constants.Url.get() + "/users/me").execute();
        assertEquals(ResponseFlow.RETRY, first.flow());
        assertEquals(1, refreshBodies.size());
        assertEquals("fresh", Session.sharedManager().getAccessToken());
        assertEquals("r2", Session.sharedManager().getRefreshToken());

        // With the fresh token the server answers 200, and getResultObject returns the contents of
        // the "data" object.
        RequestAdapter retry = RequestAdapter.init().method(CTRequest.METHOD.GET).url(Constants.Url.get() + "/users/me").execute();
        assertEquals(ResponseFlow.OK, retry.flow());
        assertEquals("u1", retry.getResultObject().get("id").getAsString());

        // The refresh token "revoked" fails the body check, so the token endpoint answers 400
        // invalid_grant and the flow becomes RE_LOGIN.
        Session.sharedManager().setToken(token("stale", "revoked"));
        RequestAdapter refused = RequestAdapter.init().method(CTRequest.METHOD.GET).url(Constants.Url.get() + "/users/me").execute();
        assertEquals(ResponseFlow.RE_LOGIN, refused.flow());

        // Once sign-in has been demanded, the next call comes back CANCEL without reaching
        // /users/me and without another refresh, which leaves exactly two refresh bodies in all.
        int calls = meCalls;
        RequestAdapter held = RequestAdapter.init().method(CTRequest.METHOD.GET).url(Constants.Url.get() + "/users/me").execute();
        assertEquals(ResponseFlow.CANCEL, held.flow());
        assertEquals(calls, meCalls);
        assertEquals(2, refreshBodies.size());
    }

    /** An error object with only a message and no code still gives a message. */
    @Test
    public void errorWithoutCodeGivesTheDefaultMessage() throws Exception {
        // The more specific path takes precedence over the root handler, and it exists only on
        // this test's server instance.
        server.createContext("/api/refused", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange, 422, "{\"error\":{\"message\":\"Title is required\"}}");
            }
        });
        Session.sharedManager().setToken(token("fresh", "r1"));

        RequestAdapter refused = RequestAdapter.init().method(CTRequest.METHOD.GET).url(Constants.Url.get() + "/refused").execute();
        // The body's own message is not returned; with no error code present, the adapter falls
        // back to "server_error".
        assertEquals("server_error", refused.getMessage());
    }

    /** An HTML error page gives empty results from every JSON reader. */
    @Test
    public void htmlErrorPageGivesEmptyResults() throws Exception {
        server.createContext("/api/down", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange, 502, "<html><body>Bad Gateway</body></html>");
            }
        });
        Session.sharedManager().setToken(token("fresh", "r1"));

        RequestAdapter down = RequestAdapter.init().method(CTRequest.METHOD.GET).url(Constants.Url.get() + "/down").execute();
        // For a 502 with an HTML body, each JSON reader returns an empty collection.
        assertEquals(0, down.getResult().size());
        assertEquals(0, down.getResultObject().size());
        assertEquals(0, down.getResultArray().size());
        assertEquals(0, down.getArrayWithoutData().size());
    }

    private static Token token(String access, String refresh) {
        Token token = new Token();
        token.setTokenType("Bearer");
        token.setAccessToken(access);
        token.setRefreshToken(refresh);
        // A Bearer token with a 3600-second lifetime, the same shape the token endpoint hands out.
        token.setExpiresIn(3600L);
        return token;
    }

    private void point(Environment.Env env, String url) throws Exception {
        // Reflection with setAccessible lets the test rewrite the private value field of a shared
        // enum constant.
        Field value = Environment.Env.class.getDeclaredField("value");
        value.setAccessible(true);
        // Only the first save for each constant is kept, so calling point twice during a test
        // cannot lose the original address.
        if (!saved.containsKey(env)) saved.put(env, (String) value.get(env));
        value.set(env, url);
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Copies the stream in 4 KB chunks until read signals end of stream.
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toString("UTF-8");
    }

    /**
     * Every response is labelled JSON, even the HTML page; passing the exact byte length sets
     * Content-Length, and closing the body ends the exchange.
     */
    private static void answer(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
