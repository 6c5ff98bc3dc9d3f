/*
 * Refreshes the session's OAuth token for one caller at a time, guarded by a volatile lock flag.
 * checkAuthorizeWithRefresh takes the flag through the synchronized tryLock. It posts the
 * session's refresh token to the auth server only when forced or when the session is not alive;
 * otherwise it releases the flag and returns false. refreshToken stores a token from a 200 or 201
 * reply in Session, logs the exchange to AuthTracker when that tracker is awake, and clears the
 * flag. Threads that did not get the flag can call waitForAuthorize, which polls every 200 ms
 * until the flag clears or the time runs out.
 */
package com.Lornetor.manager;

import android.os.SystemClock;

import com.Lornetor.consts.Constants;
import com.Lornetor.model.LogStack;
import com.Lornetor.params.TokenParams;
import com.Lornetor.request_client.oauth.Token;
import com.Lornetor.request_client.request.CTRequest;
import com.Lornetor.request_client.service.BaseService;
import com.Lornetor.session.Session;
import com.Lornetor.tracker.login.AuthTracker;
import com.Lornetor.utils.RequestUtils;

import org.androidannotations.annotations.EBean;

@EBean(scope = EBean.Scope.Singleton)
public class RefreshHandler {

    /**
     * Set by tryLock and cleared after each refresh attempt or skipped check; volatile so threads
     * polling in waitForAuthorize see the clear.
     */
    private volatile boolean lock = false;
    /**
     * Default wait in milliseconds for waitForAuthorize(), measured on SystemClock.uptimeMillis.
     */
    private static final int MAX_WAIT = 5000;

    /**
     * Pause between polls in milliseconds; with MAX_WAIT of 5000 this gives about 25 checks before
     * giving up.
     */
    private static final int MIN_PAUSE = 200;

    public RefreshHandler() {
    }

    /**
     * Returns true only when this call refreshed and the server answered 200 or 201. Returns false
     * when another thread holds the lock, when the session is alive and no refresh is forced, or
     * when the refresh fails.
     */
    public boolean checkAuthorizeWithRefresh(boolean forceRefreshToken) {
        if (tryLock()) {
            if (forceRefreshToken || Session.sharedManager().isAlive() == false) {
                try {
                    return refreshToken();
                } finally {
                    lock = false;
                }
            } else {
                lock = false;
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * synchronized makes the check and the set one step, so two threads cannot both see false and
     * both refresh.
     */
    private synchronized boolean tryLock() {
        if (lock) {
            return false;
        }
        lock = true;
        return true;
    }

    private boolean refreshToken() {
        String url = Constants.AuthUrl.get() + "/v1/oauth2/token";
        TokenParams params =
                TokenParams.getRefreshTokenParams(Session.sharedManager().getRefreshToken());
        String jsonPayload = RequestUtils.getGson().toJson(params);

        boolean succeeded = false;

        CTRequest request = CTRequest.init().method(CTRequest.METHOD.POST)
                .url(url).addHeader("Authorization", "");
        if (!"china".equalsIgnoreCase("china")) {
            request.readTimeout(15000).connectTimeout(15000);
        }
        request.executeWithJson(jsonPayload);

        if (AuthTracker.getInstance().isAwake()) {
            LogStack stack = new LogStack();
            stack.setRequestUrl(url);
            stack.setResponse(request.getResult());
            stack.setMethodName(CTRequest.METHOD.POST.name());
            stack.setParams(jsonPayload);
            stack.setToken(Session.sharedManager().getAccessToken());
            stack.setTokenExpiresIn(Session.sharedManager().getTokenExpiredAt());
            AuthTracker.getInstance().addStack(stack);
        }

        // Only 200 and 201 count as success; any other code leaves the stored token as it was.
        switch (request.code()) {
            case 200:
            case 201:
                Token token = Token.fromJson(request.getResult());
                Session.sharedManager().setToken(token);
                succeeded = true;
                break;
            default:
                break;
        }

        request.disconnect();

        BaseService.sendEventLog(url, CTRequest.METHOD.POST,
                                 request.code(), request.getMessage());
        lock = false;

        return succeeded;
    }

    public boolean isLock(){
        return lock;
    }

    public void waitForAuthorize() {

        long timeOut = SystemClock.uptimeMillis() + MAX_WAIT;

        // Sleeps before each check, so even a clear lock costs one 200 ms pause. An interrupt ends
        // the loop early with the interrupt status restored.
        while (!(SystemClock.uptimeMillis() > timeOut) && !sleepIfInterrupted()) {
            if (!lock) {
                return;
            }
        }
    }

    /**
     * timeOut is a duration in milliseconds, turned into an uptime deadline on the next line.
     */
    public void waitForAuthorize(long timeOut) {

        timeOut += SystemClock.uptimeMillis();

        while (!(SystemClock.uptimeMillis() > timeOut) && !sleepIfInterrupted()) {
            if (!lock) {
                return;
            }
        }
    }

    /**
     * Returns true when interrupted, after setting the thread's interrupt status again so callers
     * further up still see it.
     */
    private boolean sleepIfInterrupted() {
        try {
            Thread.sleep(MIN_PAUSE);
            return false;
        } catch (final InterruptedException e) {
            Thread.currentThread().interrupt();
            return true;
        }

    }
}
