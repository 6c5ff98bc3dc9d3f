/*
 * Starts session and account tasks: server update checks, proxy and ping checks, sign-in, sign-up,
 * user lookups and updates, pincode requests, logout, invitation checks and an IP lookup. Each
 * method builds its URL from the base URL where needed and runs a new task with this client and
 * the caller's Client.Handler, which receives the result. checkSession and logout read the stored
 * session id first and skip the network when it is empty.
 */
package com.Lornetor.request_client;

import com.Lornetor.consts.Constants;
import com.Lornetor.params.PincodeWithAddressParams;
import com.Lornetor.params.PincodeWithReceiverParams;
import com.Lornetor.params.SignInParams;
import com.Lornetor.params.SignUpParams;
import com.Lornetor.request_client.consts.ClientOp;
import com.Lornetor.session.Session;
import com.Lornetor.utils.validator.Validation;

import java.util.HashMap;

import unnamed.ServerUpdateCheckTask;
import unnamed.PincodeByAddressTask;
import unnamed.PincodeByReceiverTask;
import unnamed.PincodeForEmailTask;
import unnamed.UserUpdateTask;
import unnamed.LogoutTask;
import unnamed.InvitationCheckTask;
import unnamed.RealIpAddressTask;
import unnamed.ProxyCheckTask;
import unnamed.PingCheckTask;
import unnamed.SessionCheckTask;
import unnamed.SignInTask;
import unnamed.SignUpTask;
import unnamed.UserFetchTask;
import unnamed.ResetPasswordUserCheckTask;
import unnamed.SignUpUserCheckTask;

public class SessionClient {

    public static SessionClient with() {
        return new SessionClient();
    }

    SessionClient() {
    }


    public void checkServer(int version, Client.Handler handler) {
        String path = Constants.Url.get() + "/app_updates";
        new ServerUpdateCheckTask(this, path, version, handler).execute();
    }

    public void checkProxy(Client.Handler handler) {
        // Proxy, ping and real-IP checks get no URL from this client, so their tasks set their own
        // target.
        new ProxyCheckTask(this, handler).execute();
    }

    public void checkPing(Client.Handler handler) {
        new PingCheckTask(this, handler).execute();
    }

    public void checkSession(Client.Handler handler) {
        String sessionPureId = Session.sharedManager().getSessionPureId();

        // With no stored session id there is nothing to check, so onSuccess(null) runs
        // synchronously before any task; handlers must accept a null result.
        if (!Validation.isNotEmpty(sessionPureId)) {
            handler.onSuccess(null);
            return;
        }

        // For example id "abc" gives base + "/sessions/abc"; the id is appended as given.
        String path = Constants.Url.get() + "/sessions/" + sessionPureId;
        new SessionCheckTask(this, path, handler).execute();
    }

    public void signIn(SignInParams params, Client.Handler handler) {
        String path = Constants.Url.get() + "/sessions";
        new SignInTask(this, params, path, handler).execute();
    }

    public void signUp(SignUpParams params, Client.Handler handler) {
        String path = Constants.Url.get() + "/users";
        new SignUpTask(this, params, path, handler).execute();
    }

    public void getUserSimply(String email, Client.Handler handler) {
        String path = Constants.Url.get() + "/users/" + email;
        new UserFetchTask(this, path, handler).execute();
    }

    /**
     * Shares the /users URL with signUp and checkUsersForSignUp; only the task class and the
     * ClientOp passed on differ.
     */
    public void checkUsersForResetPassword(ClientOp method, String param, Client.Handler handler) {
        String path = Constants.Url.get() + "/users";
        new ResetPasswordUserCheckTask(this, method, param, path, handler).execute();
    }

    public void checkUsersForSignUp(ClientOp method, String param, Client.Handler handler) {
        String path = Constants.Url.get() + "/users";
        new SignUpUserCheckTask(this, method, param, path, handler).execute();
    }

    /**
     * Both pincode requests use /pincodes and differ only in the params type and task class.
     */
    public void getPincodeWithAddress(PincodeWithAddressParams params, Client.Handler handler) {
        String path = Constants.Url.get() + "/pincodes";
        new PincodeByAddressTask(this, params, path, handler).execute();
    }

    public void getPincodeWithReceiver(PincodeWithReceiverParams params, Client.Handler handler) {
        String path = Constants.Url.get() + "/pincodes";
        new PincodeByReceiverTask(this, params, path, handler).execute();
    }

    public void getPincodeForEmail(String receiver, Client.Handler handler) {
        // The receiver sits in the middle of the path: base + "/users/" + receiver + "/pincode".
        String path = Constants.Url.get() + "/users/" + receiver + "/pincode";
        new PincodeForEmailTask(this, path, handler).execute();
    }

    public void updateUser(String email, HashMap<String, String> params, Client.Handler handler) {
        // Uses the same per-user URL as getUserSimply; the params map is handed to the task.
        String path = Constants.Url.get() + "/users/" + email;
        new UserUpdateTask(this, params, path, handler).execute();
    }

    public void logout(Client.Handler handler) {
        String sessionPureId = Session.sharedManager().getSessionPureId();

        // Without a session id there is nothing to end on the server, so the handler succeeds at
        // once with null.
        if (!Validation.isNotEmpty(sessionPureId)) {
            handler.onSuccess(null);
            return;
        }

        new LogoutTask(this, Constants.Url.get() + "/sessions/" + sessionPureId, handler).execute();
    }

    public void checkInvitation(String code, Client.Handler handler) {
        String path = Constants.Url.get() + "/invitations";
        new InvitationCheckTask(this, path, code, handler).execute();
    }

    public void getRealIpAddress(Client.Handler handler) {
        new RealIpAddressTask(this, handler).execute();
    }

}
