/*
 * Wraps the OAuth endpoints under Constants.AuthUrl as RxJava Observables: token issue, refresh,
 * sign-up, revocation, client lookup, the authorization check and native authorization. Each
 * method builds only the URL eagerly. The HTTP call runs inside OnSubscribe.call, so nothing is
 * sent until subscription, and each subscriber sends its own request synchronously on the thread
 * that subscribes. Every call takes the same path: serialize the parameters with the shared Gson,
 * configure and execute a RequestAdapter, read its ResponseFlow, pass the URL, method, code and
 * message to sendEventLog, emit one value or a RequestError, then disconnect. Session supplies
 * tokens and the user id, and applyTokenAgain writes the refreshed token back into it.
 */
package com.Lornetor.request_client.oauth;

import android.content.Context;

import com.Lornetor.consts.Constants;
import com.Lornetor.manager.RequestAdapter;
import com.Lornetor.model.Auth;
import com.Lornetor.model.LornetorCode;
import com.Lornetor.model.Client;
import com.Lornetor.params.AuthorizeParams;
import com.Lornetor.params.SignUpParams;
import com.Lornetor.params.TokenParams;
import com.Lornetor.request_client.RequestError;
import com.Lornetor.request_client.consts.ResponseFlow;
import com.Lornetor.request_client.request.CTRequest;
import com.Lornetor.request_client.service.BaseService;
import com.Lornetor.session.Session;
import com.Lornetor.utils.CLog;
import com.Lornetor.utils.RequestUtils;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

import rx.Observable;
import rx.Subscriber;

@EBean
public class OauthService extends BaseService {
    /**
     * Filled by OauthService_ from the Context it is created or rebound with.
     */
    @RootContext
    Context context;


    /**
     * Issues a Token from tokenParams in a request built with noAuth. The Token is only emitted
     * and not stored in Session, so the caller must save it.
     */
    public Observable<Token> getToken(final TokenParams tokenParams) {
        final String url = Constants.AuthUrl.get() + "/v1/oauth2/token";

        return Observable.create(new Observable.OnSubscribe<Token>() {
            @Override
            public void call(Subscriber<? super Token> subscriber) {
                String params = RequestUtils.getGson().toJson(tokenParams);

                RequestAdapter adapter = RequestAdapter.init()
                                                            .method(CTRequest.METHOD.POST)
                                                            .url(url)
                                                            .noAuth()
                                                            .executeWithJson(params);

                // flow() reduces the response to a ResponseFlow; here both OK and CREATED count as
                // success.
                ResponseFlow code = adapter.flow();
                sendEventLog(url, CTRequest.METHOD.POST, code.get(), adapter.getPureMessage());
                switch (code) {
                    case OK : case CREATED:
                        // Token.fromJson falls back to an empty Token on malformed JSON, so a
                        // success can still emit a Token whose fields are null.
                        subscriber.onNext(Token.fromJson(adapter.getResult()));
                        break;
                    // A 409 uses the adapter's X-Resource-Id value as the error message instead of
                    // the body message, so code handling CONFLICT reads that id from getMessage().
                    case CONFLICT:
                        subscriber.onError(new RequestError(code, adapter.getXResourceId()));
                        break;
                    default:
                        subscriber.onError(new RequestError(code, adapter.getMessage()));
                        break;
                }
                // Runs after the subscriber has received its value or error, so the result and
                // message are read before the adapter is disconnected.
                adapter.disconnect();
            }
        });
    }

    /**
     * Refreshes the credentials from the stored refresh token, saves the new Token into Session
     * and emits a single null, because Void has no other value. Subscribers should react to onNext
     * or onError rather than to the emitted item.
     */
    public Observable<Void> applyTokenAgain() {
        final String url = Constants.AuthUrl.get() + "/v1/oauth2/token";

        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                // The refresh token is read at subscription time, not when the Observable is
                // built, so a later subscription uses whatever Session holds at that point.
                TokenParams params = TokenParams.getRefreshTokenParams(Session.sharedManager().getRefreshToken());
                String paramsJson = RequestUtils.getGson().toJson(params);

                RequestAdapter adapter = RequestAdapter.init()
                                                            .method(CTRequest.METHOD.POST)
                                                            .url(url)
                                                            .noAuth()
                                                            .addHeader("Authorization","");

                if (!"china".equalsIgnoreCase("china")) {
                    adapter.readTimeout(15000).connectTimeout(15000);
                }

                adapter.executeWithJson(paramsJson);

                ResponseFlow code = adapter.flow();
                sendEventLog(url, CTRequest.METHOD.POST, code.get(), adapter.getPureMessage());
                switch (code) {
                    case OK : case CREATED:
                        Token token = Token.fromJson(adapter.getResult());
                        // Overwrites the session token, so later requests that read Session get
                        // the new access and refresh tokens.
                        Session.sharedManager().setToken(token);
                        subscriber.onNext(null);
                        break;
                    default:
                        subscriber.onError(new RequestError(code, adapter.getMessage()));
                        break;
                }
                adapter.disconnect();
            }
        });
    }

    /**
     * Registers a user from signUpParams and emits the issued Token; like getToken, it does not
     * store that Token in Session.
     */
    public Observable<Token>  signUp(final SignUpParams signUpParams) {

        final String url = Constants.AuthUrl.get() + "/v1/oauth2/sign_up";

        return Observable.create(new Observable.OnSubscribe<Token>() {
            @Override
            public void call(Subscriber<? super Token> subscriber) {
                String params = RequestUtils.getGson().toJson(signUpParams);

                RequestAdapter adapter = RequestAdapter.init()
                                                        .method(CTRequest.METHOD.POST)
                                                        .url(url)
                                                        .noAuth()
                                                        .executeWithJson(params);
                ResponseFlow code = adapter.flow();
                // The Token is parsed before logging so that sendEventLog can include the user id
                // and role. On failure, an empty Token supplies null for both.
                Token token = (code == ResponseFlow.OK || code == ResponseFlow.CREATED) ? Token.fromJson(adapter.getResult()) : new Token();
                sendEventLog(url, CTRequest.METHOD.POST, code.get(), adapter.getPureMessage(), token.getUserId(), token.getRole());
                switch (code) {
                    case OK : case CREATED:
                        subscriber.onNext(token);
                        break;
                    default:
                        subscriber.onError(new RequestError(code, adapter.getMessage()));
                        break;
                }
                adapter.disconnect();
            }
        });
    }

    /**
     * Sends both the access and refresh tokens from Session to the revoke endpoint. Session is
     * left unchanged here, so clearing it is up to the caller.
     */
    public Observable<Void> removeToken() {
        final String url = Constants.AuthUrl.get() + "/v1/oauth2/revoke";

        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                TokenParams tokenParams = TokenParams.getDeleteTokenParams(Session.sharedManager().getAccessToken(), Session.sharedManager().getRefreshToken());
                String params = RequestUtils.getGson().toJson(tokenParams);

                RequestAdapter adapter = RequestAdapter.init()
                                                            .method(CTRequest.METHOD.POST)
                                                            .url(url)
                                                            .noAuth()
                                                            .executeWithJson(params);
                ResponseFlow code = adapter.flow();
                sendEventLog(url, CTRequest.METHOD.POST, code.get(), adapter.getPureMessage());
                switch (code) {
                    case OK : case CREATED:
                        subscriber.onNext(null);
                        break;
                    default:
                        subscriber.onError(new RequestError(code, adapter.getMessage()));
                        break;
                }
                adapter.disconnect();
            }
        });
    }

    /**
     * Looks up a client whose id is appended to the URL path as given. Unlike the token calls, no
     * noAuth is set, and only OK is a success, so a 201 ends in a RequestError.
     */
    public Observable<Client> checkClient(final String clientId) {
        final String url = Constants.AuthUrl.get() + "/v1/oauth2/client/" + clientId;

        return Observable.create(new Observable.OnSubscribe<Client>() {
            @Override
            public void call(Subscriber<? super Client> subscriber) {
                RequestAdapter adapter = RequestAdapter.init()
                                                        .method(CTRequest.METHOD.GET)
                                                        .addHeader("Content-Type", "application/json")
                                                        .url(url)
                                                        .execute();

                ResponseFlow code = adapter.flow();
                sendEventLog(url, CTRequest.METHOD.GET, code.get(), adapter.getPureMessage());
                switch (code) {
                    case OK :
                        subscriber.onNext(Client.fromJson(adapter.getResultObject()));
                        break;
                    default:
                        subscriber.onError(new RequestError(code, adapter.getMessage()));
                }
                adapter.disconnect();
            }
        });
    }

    /**
     * Asks whether the session user has authorized clientId by sending user_id and client_id as
     * request parameters with noAuth. The user id is read from Session at subscription time.
     */
    public Observable<Client> checkAuthorize(final String clientId) {
        final String url = Constants.AuthUrl.get() + "/v1/oauth2/user_authorization";

        return Observable.create(new Observable.OnSubscribe<Client>() {
            @Override
            public void call(Subscriber<? super Client> subscriber) {
                RequestAdapter adapter = RequestAdapter.init()
                                                        .method(CTRequest.METHOD.GET)
                                                        .addHeader("Content-Type", "application/json")
                                                        .url(url)
                                                        .noAuth()
                                                        .addParam("user_id", Session.sharedManager().getUserId())
                                                        .addParam("client_id", clientId)
                                                        .execute();

                ResponseFlow code = adapter.flow();
                sendEventLog(url, CTRequest.METHOD.GET, code.get(), adapter.getPureMessage());
                switch (code) {
                    case OK :
                        subscriber.onNext(Client.fromJson(adapter.getResultObject()));
                        break;
                    default:
                        subscriber.onError(new RequestError(code, adapter.getMessage()));
                        break;
                }
                adapter.disconnect();
            }
        });
    }

    /**
     * Requests a code for the client id and redirect URI held in auth. This POST is built without
     * noAuth, and only OK is a success.
     */
    public Observable<LornetorCode> nativeAuthorize(final Auth auth) {
        final String url = Constants.AuthUrl.get() + "/v1/oauth2/native_authorize";

        return Observable.create(new Observable.OnSubscribe<LornetorCode>() {
            @Override
            public void call(Subscriber<? super LornetorCode> subscriber) {
                AuthorizeParams authorizeParams = AuthorizeParams.getParams(auth.getClientId(), auth.getRedirectUri());
                String params = RequestUtils.getGson().toJson(authorizeParams);
                CLog.e("authorize params : " + params);

                RequestAdapter adapter = RequestAdapter.init()
                                                        .method(CTRequest.METHOD.POST)
                                                        .url(url)
                                                        .executeWithJson(params);
                ResponseFlow code = adapter.flow();
                sendEventLog(url, CTRequest.METHOD.POST, code.get(), adapter.getPureMessage());
                switch (code) {
                    case OK :
                        subscriber.onNext(LornetorCode.fromJson(adapter.getResult()));
                        break;
                    default:
                        subscriber.onError(new RequestError(code, adapter.getMessage()));
                        break;
                }
                adapter.disconnect();
            }
        });
    }
}
