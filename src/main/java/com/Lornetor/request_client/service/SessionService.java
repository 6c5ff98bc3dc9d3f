/*
 * Groups account and connectivity calls: server health and update checks, reachability probes of a
 * proxy and a ping URL, user lookups for sign-up and password reset, pincode and password
 * requests, invitation checks and a public IP lookup. Most methods wrap one RequestAdapter request
 * in an Observable, read its ResponseFlow, emit a model or null on the accepted flows and a
 * RequestError otherwise, then disconnect. checkProxy, checkPing and getRealIpAddress instead open
 * the connection directly and decide by HTTP status code. Nothing runs until subscription, but
 * URLs that depend on the base URL or the session are built when each method is called.
 */
package com.Lornetor.request_client.service;

import android.content.Context;

import com.Lornetor.consts.Constants;
import com.Lornetor.consts.Environment;
import com.Lornetor.manager.RequestAdapter;
import com.Lornetor.model.IP;
import com.Lornetor.model.Target;
import com.Lornetor.model.User;
import com.Lornetor.model_list.Updates;
import com.Lornetor.model_list.Users;
import com.Lornetor.request_client.RequestError;
import com.Lornetor.request_client.consts.ClientOp;
import com.Lornetor.request_client.consts.ResponseFlow;
import com.Lornetor.request_client.request.CTRequest;
import com.github.kevinsawicki.http.HttpRequest;
import com.Lornetor.session.Session;
import com.Lornetor.utils.AppUtils;
import com.Lornetor.utils.CLog;
import com.Lornetor.utils.ViewUtils;
import com.Lornetor.utils.validator.Validation;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

import rx.Observable;
import rx.Subscriber;

/**
 * AndroidAnnotations bean; SessionService_ is the concrete subclass that fills in its context.
 */
@EBean
public class SessionService extends BaseService {
    /**
     * Assigned by SessionService_.init_ on creation and on rebind.
     */
    @RootContext Context context;

    /**
     * Reachability check of /healthcheck marked noAuth; timeout is applied to both connecting and
     * reading, and success emits a single null since the Observable carries Void.
     */
    public Observable<Void> healthcheck(final int timeout) {
        final String url = Constants.Url.get() + "/healthcheck";

        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                RequestAdapter adapter = RequestAdapter
                        .init()
                        .method(CTRequest.METHOD.GET)
                        .url(url)
                        .connectTimeout(timeout)
                        .readTimeout(timeout)
                        .noAuth()
                        .execute();

                // healthcheck and checkServer are the only adapter-based calls in this class that
                // skip sendEventLog.
                ResponseFlow responseFlow = adapter.flow();

                switch (responseFlow) {
                    case OK:
                        subscriber.onNext(null);
                        break;

                    default:
                        subscriber.onError(new RequestError(responseFlow, adapter.getMessage()));
                        break;
                }

                adapter.disconnect();
            }
        });
    }

    /**
     * Queries /app_updates, marked noAuth, with platform android, the app version held by Session
     * and the MARKET constant.
     */
    public Observable<Updates> checkServer() {
        final String url = Constants.Url.get() + "/app_updates";

        return Observable.create(new Observable.OnSubscribe<Updates>() {
            @Override
            public void call(Subscriber<? super Updates> subscriber) {
                RequestAdapter adapter = RequestAdapter
                        .init()
                         .method(CTRequest.METHOD.GET)
                        .url(url)
                        .noAuth()
                        .addParam("platform", "android")
                        .addParam("version", Session.sharedManager().getAppVersion())
                        .addParam("market", Constants.MARKET)
                        .execute();

                ResponseFlow responseFlow = adapter.flow();

                switch (responseFlow) {
                    case OK:
                        // The response is a JSON array rather than an object, hence
                        // getResultArray; removeSameVersionItem is applied to the list before it
                        // is emitted.
                        Updates updates = Updates.fromJson(adapter.getResultArray());
                        updates.removeSameVersionItem();
                        subscriber.onNext(updates);
                        break;

                    default:
                        subscriber.onError(new RequestError(responseFlow, adapter.getMessage()));
                        break;
                }

                adapter.disconnect();
            }
        });
    }

    /**
     * Probes the address from Environment.Env.PROXY with a plain HttpURLConnection, bypassing
     * RequestAdapter, and emits null when the server answers with an accepted status.
     */
    public Observable<Void> checkProxy() {
        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                HttpURLConnection urlc = null;

                try {
                    // new URL throws MalformedURLException, an IOException, when the configured
                    // address is not a valid URL, which lands in the catch below and becomes
                    // onError.
                    URL url = new URL(Environment.Env.PROXY.get());
                    urlc = (HttpURLConnection) url.openConnection();
                    urlc.setRequestProperty("User-Agent", "Android Application");
                    urlc.setRequestProperty("Connection", "close");
                    // 1000 * 10 ms, so the connect attempt gives up after 10 seconds.
                    urlc. setConnectTimeout(1000 * 10);
                    urlc.connect();

                    // getResponseCode sends the request if needed and blocks for the status line;
                    // HttpURLConnection keeps the code, so the repeated calls below do not resend.
                    CLog.e("urlc response : " + urlc.getResponseCode());

                    // Both 200 and 302 count as reachable; any other status, such as 404 or 500,
                    // produces a RequestError with DEFAULT flow and an empty message.
                    if (urlc.getResponseCode() == 200 || urlc.getResponseCode() == 302) {
                        subscriber.onNext(null);
                    } else {
                        subscriber.onError(new RequestError(ResponseFlow.DEFAULT, ""));
                    }

                } catch (IOException e) {
                    AppUtils.printStackTrace(e);
                    // I/O failures, including timeouts and unresolvable hosts, yield the same
                    // DEFAULT RequestError with empty message as a bad status, so the two cases
                    // look identical to the subscriber.
                    subscriber.onError(new RequestError(ResponseFlow.DEFAULT, ""));
                } finally {
                    // urlc is still null when URL parsing or openConnection fails, hence the check
                    // before disconnect in finally, which runs on every path.
                    if (urlc != null) {
                        urlc.disconnect();
                    }
                }
            }
        });
    }

    /**
     * Same probe as checkProxy against Constants.Ping, with the same 10-second connect timeout,
     * accepted codes 200 and 302, and error mapping.
     */
    public Observable<Void> checkPing() {
        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                HttpURLConnection urlc = null;

                try {
                    URL url = new URL(Constants.Ping);
                    urlc = (HttpURLConnection) url.openConnection();
                    urlc.setRequestProperty("User-Agent", "Android Application");
                    urlc.setRequestProperty("Connection", "close");
                    urlc. setConnectTimeout(1000 * 10);
                    urlc.connect();

                    CLog.e("urlc response : " + urlc.getResponseCode());

                    if (urlc.getResponseCode() == 200 || urlc.getResponseCode() == 302) {
                        subscriber.onNext(null);
                    } else {
                        subscriber.onError(new RequestError(ResponseFlow.DEFAULT, ""));
                    }

                } catch (IOException e) {
                    AppUtils.printStackTrace(e);
                    subscriber.onError(new RequestError(ResponseFlow.DEFAULT, ""));
                } finally {
                    if (urlc != null) {
                        urlc.disconnect();
                    }
                }
            }
        });
    }

    /**
     * Fetches one user marked noAuth, limiting the response to id, name and profile_image through
     * the fields parameter; userId is appended to the path as given.
     */
    public Observable<User> getUserSimply(final String userId) {
        final String url = Constants.Url.get() + "/users/" + userId;

        return Observable.create(new Observable.OnSubscribe<User>() {
            @Override
            public void call(Subscriber<? super User> subscriber) {
                RequestAdapter adapter = RequestAdapter
                        .init()
                         .method(CTRequest.METHOD.GET)
                        .url(url)
                        .noAuth()
                        .addParam("fields", "id, name, profile_image")
                        .execute();

                ResponseFlow responseFlow = adapter.flow();

                sendEventLog(url, CTRequest.METHOD.GET, responseFlow.get(), adapter.getPureMessage());

                switch (responseFlow) {
                    case OK:
                        subscriber.onNext(User.fromJson(adapter.getResultObject()));
                        break;

                    default:
                        subscriber.onError(new RequestError(responseFlow, adapter.getMessage()));
                        break;
                }

                adapter.disconnect();
            }
        });
    }

    /**
     * Looks up verified users (has_verified=1) by a field chosen by op: op.get() supplies the
     * query parameter name and param its value, alongside the fixed fields list.
     */
    public Observable<Users> checkUsersForResetPassword(final ClientOp op, final String param) {
        final String url = Constants.Url.get() + "/users";

        return Observable.create(new Observable.OnSubscribe<Users>() {
            @Override
            public void call(Subscriber<? super Users> subscriber) {
                RequestAdapter adapter = RequestAdapter
                        .init()
                         .method(CTRequest.METHOD.GET)
                        .url(url)
                        .noAuth()
                        .addParam("fields", "id,name,profile_image")
                        .addParam("has_verified", "1")
                        .addParam(op.get(), param)
                        .execute();

                ResponseFlow responseFlow = adapter.flow();

                sendEventLog(url, CTRequest.METHOD.GET, responseFlow.get(), adapter.getPureMessage());

                switch (responseFlow) {
                    case OK:
                        // Parsed from a JSON array with Users.fromJson, whereas searchUsers parses
                        // an object with fromJsonSearch.
                        subscriber.onNext(Users.fromJson(adapter.getResultArray()));
                        break;

                    default:
                        subscriber.onError(new RequestError(responseFlow, adapter.getMessage()));
                        break;
                }

                adapter.disconnect();
            }
        });
    }

    /**
     * Same request as checkUsersForResetPassword except has_verified=0.
     */
    public Observable<Users> checkUsersForSignUp(final ClientOp op, final String param) {
        final String url = Constants.Url.get() + "/users";

        return Observable.create(new Observable.OnSubscribe<Users>() {
            @Override
            public void call(Subscriber<? super Users> subscriber) {
                RequestAdapter adapter = RequestAdapter
                        .init()
                        .method(CTRequest.METHOD.GET)
                        .url(url)
                        .noAuth()
                        .addParam("fields", "id,name,profile_image")
                        .addParam("has_verified", "0")
                        .addParam(op.get(), param)
                        .execute();

                ResponseFlow responseFlow = adapter.flow();

                sendEventLog(url, CTRequest.METHOD.GET, responseFlow.get(), adapter.getPureMessage());

                switch (responseFlow) {
                    case OK:
                        subscriber.onNext(Users.fromJson(adapter.getResultArray()));
                        break;

                    default:
                        subscriber.onError(new RequestError(responseFlow, adapter.getMessage()));
                        break;
                }

                adapter.disconnect();
            }
        });
    }

    /**
     * Requests a pincode by POST to /users/{email}/pincode with type reset_password_via_email; the
     * email is placed into the path as passed.
     */
    public Observable<Void> getPincodeForEmail(final String email) {
        final String url = Constants.Url.get() + "/users/" + email + "/pincode";

        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                RequestAdapter adapter = RequestAdapter
                        .init()
                         .method(CTRequest.METHOD.POST)
                        .url(url)
                        .noAuth()
                        .addParam("type", "reset_password_via_email")
                        .execute();

                ResponseFlow responseFlow = adapter.flow();

                sendEventLog(url, CTRequest.METHOD.POST, responseFlow.get(), adapter.getPureMessage());

                // Both OK and CREATED count as success for this POST; any other flow is an error.
                switch (responseFlow) {
                    case OK:
                    case CREATED:
                        subscriber.onNext(null);
                        break;

                    default:
                        subscriber.onError(new RequestError(responseFlow, adapter.getMessage()));
                        break;
                }

                adapter.disconnect();
            }
        });
    }

    /**
     * Updates a user with PUT, passing the whole params map to the adapter and marking the request
     * noAuth; OK and ACCEPTED count as success.
     */
    public Observable<Void> updateUser(final String userId, final HashMap<String, String> params) {
        final String url = Constants.Url.get() + "/users/" + userId;

        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                // The params map is handed to ViewUtils.printMap before the request, on every
                // subscription.
                ViewUtils.printMap(params);

                RequestAdapter adapter = RequestAdapter
                        .init()
                         .method(CTRequest.METHOD.PUT)
                        .url(url)
                        .params(params)
                        .noAuth()
                        .execute();

                ResponseFlow responseFlow = adapter.flow();

                sendEventLog(url, CTRequest.METHOD.PUT, responseFlow.get(), adapter.getPureMessage());

                switch (responseFlow) {
                    case OK:
                    case ACCEPTED:
                        subscriber.onNext(null);
                        break;

                    default:
                        subscriber.onError(new RequestError(responseFlow, adapter.getMessage()));
                        break;
                }

                adapter.disconnect();
            }
        });
    }

    public Observable<Target> checkInvitation(final String code) {
        final String url = Constants.Url.get() + "/invitations";

        return Observable.create(new Observable.OnSubscribe<Target>() {
            @Override
            public void call(Subscriber<? super Target> subscriber) {
                // When Validation.isNotEmpty rejects the code the request goes to /invitations
                // itself; otherwise the code becomes an extra path segment, e.g. code abc gives
                // /invitations/abc. urlParam is a local copy, so the captured url stays unchanged
                // across subscriptions.
                String urlParam = url;
                if (Validation.isNotEmpty(code)) {
                    urlParam += "/" + code;
                }
                RequestAdapter adapter = RequestAdapter
                        .init()
                         .method(CTRequest.METHOD.GET)
                        .url(urlParam)
                        .execute();

                ResponseFlow responseFlow = adapter.flow();

                // sendEventLog receives the base url without the code, not urlParam.
                sendEventLog(url, CTRequest.METHOD.GET, responseFlow.get(), adapter.getPureMessage());

                switch (responseFlow) {
                    case OK:
                        // The raw string is parsed here and checked for a data member holding a
                        // JSON object; if data is missing or not an object, target stays null.
                        String jsonString = adapter.getResultString();
                        Target target = null;

                        try {
                            JsonParser parser = new JsonParser();
                            if (parser.parse(jsonString).getAsJsonObject().has("data") && parser.parse(jsonString).getAsJsonObject().get("data").isJsonObject()) {
                                target = Target.getTargetForInvitationCode(parser.parse(jsonString).getAsJsonObject().getAsJsonObject("data"));
                            }
                        } catch (IllegalStateException e) {
                            // getAsJsonObject throws IllegalStateException when the top-level JSON
                            // is not an object; that case is logged and, like a missing data
                            // member, leads to onNext(null) rather than onError.
                            AppUtils.printStackTrace(e);
                        }

                        subscriber.onNext(target);
                        break;

                    default:
                        subscriber.onError(new RequestError(responseFlow, adapter.getMessage()));
                        break;
                }

                adapter.disconnect();
            }
        });
    }

    /**
     * Fetches the client's public address from the /ip endpoint through the HttpRequest library
     * directly, with read and connect timeouts of 1000 * 60 ms, i.e. 60 seconds each.
     */
    public Observable<IP> getRealIpAddress() {
        return Observable.create(new Observable.OnSubscribe<IP>() {
            @Override
            public void call(Subscriber<? super IP> subscriber) {
                HttpRequest request = HttpRequest.get(Constants.Url.get() + "/ip");
                request.readTimeout(1000 * 60);
                request.connectTimeout(1000 * 60);

                // code() performs the request and blocks for the status; the second code() call
                // below reads the same status without sending again.
                CLog.e("getRealIP : " + request.code());

                // Only 200 is accepted; the body's data object is turned into an IP by
                // IP.fromJson.
                if (request.code() == 200) {
                    JsonObject json = (JsonObject)new JsonParser().parse(request.body());
                    IP ip = IP.fromJson(json.getAsJsonObject("data"));
                    subscriber.onNext(ip);
                } else {
                    request.disconnect();
                    subscriber.onError(new RequestError(ResponseFlow.DEFAULT, ""));
                }
            }
        });
    }

    /**
     * The URL, including the current user id from Session, is built when checkPassword is called,
     * so a session change before subscription does not alter the target user.
     */
    public Observable<Void> checkPassword(final String password) {
        final String url = Constants.Url.get() + "/users/" + Session.sharedManager().getUserId() + "/password_confirmation";

        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                // The password goes in a fresh params map per subscription, and unlike updateUser
                // this request is not marked noAuth.
                HashMap<String, String> params = new HashMap<>();
                params.put("password", password);

                RequestAdapter adapter = RequestAdapter
                        .init()
                         .method(CTRequest.METHOD.POST)
                        .url(url)
                        .params(params)
                        .execute();

                ResponseFlow responseFlow = adapter.flow();

                sendEventLog(url, CTRequest.METHOD.POST, responseFlow.get(), adapter.getPureMessage());

                // OK and CREATED both count as success; any other flow surfaces as a RequestError.
                switch (responseFlow) {
                    case OK:
                    case CREATED:
                        subscriber.onNext(null);
                        break;

                    default:
                        subscriber.onError(new RequestError(responseFlow, adapter.getMessage()));
                        break;
                }

                adapter.disconnect();
            }
        });
    }
}
