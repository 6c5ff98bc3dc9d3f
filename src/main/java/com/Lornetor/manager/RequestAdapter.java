/*
 * Wraps one CTRequest and coordinates OAuth token refresh across all requests through a static
 * state. An authorized execute waits while another thread is refreshing, skips the call once a
 * refresh has failed, and otherwise sends the request and passes the status through checkRefresh.
 * On a 401, or a 403 from an /oauth2/ url, checkRefresh posts the refresh token and turns the
 * status into RETRY or RE_LOGIN. noAuth requests blank the Authorization header and skip all of
 * this. Only resetState moves the state out of CANCELLED.
 */
package com.Lornetor.manager;

import android.os.SystemClock;

import com.Lornetor.consts.Constants;
import com.Lornetor.model.LogStack;
import com.Lornetor.params.TokenParams;
import com.Lornetor.request_client.consts.ResponseFlow;
import com.Lornetor.request_client.oauth.Token;
import com.Lornetor.request_client.request.CTRequest;
import com.github.kevinsawicki.http.HttpRequest;
import com.Lornetor.request_client.service.BaseService;
import com.Lornetor.session.Session;
import com.Lornetor.tracker.login.AuthTracker;
import com.Lornetor.utils.RequestUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.Map;

public class RequestAdapter {

    /**
     * A fresh CTRequest for each adapter. The builder methods below forward to it and return this
     * for chaining.
     */
    private CTRequest request;

    /**
     * Milliseconds slept between checks while the state is LOCKED.
     */
    private static final int MIN_PAUSE = 200;

    /**
     * Upper bound in milliseconds on waiting for a refresh. Once it passes, the request goes ahead
     * anyway.
     */
    private static final int MAX_WAIT = 5000;

    enum State {
        // 정상 상태로 Request 가 아무 문제 없이 동작하는 상태
        NORMAL,

        // Token 재발급을 진행하며 다른 Request들이 진입하지 못하도록 막은 상태
        LOCKED,

        // Token 재발급을 시도하였으나, 실패하여 이번 업데이트에서 더이상 재발급을 시도하지 않는 상태
        CANCELLED
    };

    /**
     * Shared by every adapter. It is volatile so that waiting threads see changes made inside the
     * synchronized refresh.
     */
    private static volatile State state = State.NORMAL;

    /**
     * Set by noAuth(). Such requests never wait, never refresh and keep their raw status code.
     */
    private boolean noAuth = false;

    /**
     * Holds either the HTTP status or a ResponseFlow value substituted by checkRefresh or by the
     * CANCELLED path. It stays 0 until an execute method runs.
     */
    private int code = 0;


    private RequestAdapter() {
        request = CTRequest.init();
    }


    public static RequestAdapter init() {
        return new RequestAdapter();
    }

    public static void resetState() {
        state = State.NORMAL;
    }

    /**
     * Synchronized on the class, so only one thread evaluates a failed status at a time. A 401
     * while NORMAL locks the state, refreshes, and yields RETRY on success or RE_LOGIN on failure,
     * which leaves the state CANCELLED. A 401 while CANCELLED yields CANCEL. Any other status,
     * such as 404 or a 403 outside /oauth2/, is returned unchanged.
     */
    private static synchronized int checkRefresh(String url, int code) {

        if(code == 401 || (url.contains("/oauth2/") && code == 403)) {

            if(state == State.CANCELLED) {
                return ResponseFlow.CANCEL.get();
            }

            if(state == State.NORMAL) {
                state = State.LOCKED;
                boolean success;
                try {
                    success = reapplyRefreshToken();
                } catch(RuntimeException e) {
                    state = State.NORMAL;
                    throw e;
                }

                if(success) {
                    state = State.NORMAL;
                    return ResponseFlow.RETRY.get();

                } else {
                    state = State.CANCELLED;
                    return ResponseFlow.RE_LOGIN.get();
                }
            } else {
                return ResponseFlow.RETRY.get();
            }
        }

        return code;
    }

    /**
     * Posts the stored refresh token as JSON with an empty Authorization header. It saves the
     * returned Token on 200 or 201 and reports success; any other status returns false. The
     * exchange is added to AuthTracker when the tracker is awake and is always sent as an event
     * log.
     */
    private static synchronized boolean reapplyRefreshToken() {
        final String URL = Constants.AuthUrl.get() + "/v1/oauth2/token";
        String refreshToken = Session.sharedManager().getRefreshToken();
        TokenParams params = TokenParams.getRefreshTokenParams(refreshToken);
        String body = RequestUtils.getGson().toJson(params);

        CTRequest request = CTRequest.init()
                .method(CTRequest.METHOD.POST).url(URL)
                .addHeader("Authorization", "");

        if(!"china".equalsIgnoreCase("china")) {
            request.readTimeout(15000).connectTimeout(15000);
        }

        request.executeWithJson(body);

        int code = request.code();
        boolean success = false;

        // The logged token is the one still in the session, because setToken below has not run
        // yet.
        if(AuthTracker.getInstance().isAwake()) {

            LogStack stack = new LogStack();
            stack.setRequestUrl(URL);
            stack.setResponse(request.getResult());
            stack.setMethodName(CTRequest.METHOD.POST.name());
            stack.setParams(body);
            stack.setToken(Session.sharedManager().getAccessToken());
            stack.setTokenExpiresIn(Session.sharedManager().getTokenExpiredAt());

            AuthTracker.getInstance().addStack(stack);
        }

        switch(code) {
            case 200:
            case 201:
                Token token = Token.fromJson(request.getResult());
                Session.sharedManager().setToken(token);
                success = true;
                break;

            default:
                break;
        }

        request.disconnect();

        BaseService.sendEventLog(URL, CTRequest.METHOD.POST, request.code(), request.getPureMessage());

        return success;
    }


    public RequestAdapter method(CTRequest.METHOD method) {
        request.method(method);
        return this;
    }


    public RequestAdapter url(String url) {
        request.url(url);
        return this;
    }


    public RequestAdapter addHeader(String name, String value) {
        request.addHeader(name, value);
        return this;
    }


    public RequestAdapter params(Map<String, String> params) {
        request.params(params);
        return this;
    }


    public RequestAdapter addParam(String name, String value) {
        request.addParam(name, value);
        return this;
    }


    public RequestAdapter session(String session) {
        request.session(session);
        return this;
    }


    public RequestAdapter readTimeout(int timeout) {
        request.readTimeout(timeout);
        return this;
    }


    public RequestAdapter connectTimeout(int timeout) {
        request.connectTimeout(timeout);
        return this;
    }


    public RequestAdapter setProgress(HttpRequest.UploadProgress progress) {
        request.setProgress(progress);
        return this;
    }


    public RequestAdapter applyMultipart() {
        request.applyMultipart();
        return this;
    }


    public RequestAdapter addPart(String name, String value) {
        request.addPart(name, value);
        return this;
    }


    public RequestAdapter addPart(String name, File value, String filename) {
        request.addPart(name, value, filename);
        return this;
    }


    public RequestAdapter addPart(String name, String filename, File value, String contentType) {
        request.addPart(name, filename, value, contentType);
        return this;
    }

    /**
     * Blanks the Authorization header and flags the request, so the execute methods skip lock
     * waits and refresh handling.
     */
    public RequestAdapter noAuth() {
        this.noAuth = true;
        addHeader("Authorization", "");
        return this;
    }

    public int code() {
        return code;
    }

    public ResponseFlow flow() {
        return ResponseFlow.valueOf(code);
    }

    public String getMessage() {
        return request.getMessage();
    }

    public String getPureMessage() {
        return request.getPureMessage();
    }

    public String getResultString() {
        return request.getResultString();
    }

    public String getXResourceId() {
        return request.getXResourceId();
    }


    public JsonObject getResult() {
        return request.getResult();
    }


    public JsonObject getResultObject() {
        return request.getResultObject();
    }


    public JsonArray getResultArray() {
        return request.getResultArray();
    }


    public JsonArray getArrayWithoutData() {
        return request.getArrayWithoutData();
    }


    public void disconnect() {
        request.disconnect();
    }

    public RequestAdapter prepare() {
        request.prepare();
        return this;
    }

    /**
     * executeWithJson and startMultipart follow the same pattern. First wait out any running
     * refresh, then either report CANCEL without sending, or send and let checkRefresh translate
     * the status.
     */
    public RequestAdapter execute() {
        if(!noAuth)
            checkLock();

        if(noAuth) {
            request.execute();
            this.code = request.code();

        } else {
            // After a failed refresh nothing is sent until resetState is called, and the caller
            // sees CANCEL.
            if(state == State.CANCELLED) {
                this.code = ResponseFlow.CANCEL.get();

            } else {
                request.execute();
                this.code = checkRefresh(request.url(), request.code());
            }
        }
        return this;
    }


    public RequestAdapter executeWithJson(String body) {
        if(!noAuth)
            checkLock();

        if(noAuth) {
            request.executeWithJson(body);
            this.code = request.code();
        } else {

            if(state == State.CANCELLED) {
                this.code = ResponseFlow.CANCEL.get();

            } else {
                request.executeWithJson(body);
                this.code = checkRefresh(request.url(), request.code());
            }
        }
        return this;
    }


    public RequestAdapter startMultipart() {
        if(!noAuth)
            checkLock();

        if(noAuth) {
            request.startMultiPart();
            this.code = request.code();
        } else {
            if(state == State.CANCELLED) {
                this.code = ResponseFlow.CANCEL.get();

            } else {
                request.startMultiPart();
                this.code = checkRefresh(request.url(), request.code());
            }
        }
        return this;
    }

    /**
     * Waits only if the state is LOCKED at the moment of this check.
     */
    private void checkLock() {
        if(state == State.LOCKED)
            waitForAuthorize();
    }

    /**
     * Polls every MIN_PAUSE until the state leaves LOCKED, MAX_WAIT passes or the thread is
     * interrupted. With 5000 ms and 200 ms sleeps, that is about 25 checks at most. It returns the
     * same way in every case, without saying which one ended the wait.
     */
    private void waitForAuthorize() {
        // uptimeMillis is monotonic, so changes to the wall clock neither stretch nor cut the
        // wait.
        final long waitUntil = SystemClock.uptimeMillis() + MAX_WAIT;
        for(;;) {
            if (SystemClock.uptimeMillis() > waitUntil
                    || sleepIfInterrupted()) {
                return;
            }

            if(state != State.LOCKED) {
                return;
            }
        }
    }


    // returns true if the sleep was interrupted
    private boolean sleepIfInterrupted() {
        boolean interrupted = false;
        try {
            Thread.sleep(MIN_PAUSE);
        } catch(InterruptedException e) {
            // Restores the interrupt flag so that callers further up can still see it.
            Thread.currentThread().interrupt();
            interrupted = true;
        }

        return interrupted;
    }
}
