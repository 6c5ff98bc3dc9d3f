/*
 * Drives the startup screen: a health check, then an update check, then a login check decide which
 * screen or dialog the StartupErrorView shows. init resets the retry counter and starts that
 * chain. Alongside it, init stores the invitation code from the launch intent and refreshes the
 * cached real IP when Session reports it as a day old. Every request goes through
 * RequestUtils.apply and is added to one CompositeSubscription, so unsubscribe cancels them all at
 * once. A failing health check is retried once, then the proxy address is tried, then the recovery
 * ping; count and the global Constants.Url are the state these steps share.
 */
package com.Lornetor.view.start.splash;

import android.content.Context;
import android.content.Intent;

import com.Lornetor.consts.Constants;
import com.Lornetor.consts.Environment;
import com.Lornetor.manager.RequestAdapter;
import com.Lornetor.model.IP;
import com.Lornetor.model.LogStack;
import com.Lornetor.model.Update;
import com.Lornetor.model.User;
import com.Lornetor.model_list.Updates;
import com.Lornetor.request_client.RequestError;
import com.Lornetor.request_client.consts.ResponseFlow;
import com.Lornetor.request_client.service.SessionService;
import com.Lornetor.request_client.service.UserService;
import com.Lornetor.session.Session;
import com.Lornetor.tracker.login.AuthTracker;
import com.Lornetor.utils.CLog;
import com.Lornetor.utils.RequestUtils;
import com.Lornetor.utils.ViewUtils;
import com.Lornetor.utils.validator.Validation;
import com.google.gson.Gson;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

import unnamed.StartupErrorView;

@EBean
public class SplashPresenter {
    @RootContext
    Context context;

    @Bean
    UserService userService;

    @Bean
    SessionService sessionService;

    /**
     * The screen every callback reports to; it is read only inside callbacks, so setView must be
     * called before init starts any request.
     */
    private StartupErrorView mView;
    /**
     * Created in loadBean rather than at declaration; an RxJava CompositeSubscription that has
     * been unsubscribed also unsubscribes anything added to it later, so a new one is needed
     * before requests can start again.
     */
    private CompositeSubscription subscriptions;
    /**
     * Because count rises by 2 on each RequestError, a value of 2 allows exactly one health-check
     * retry before the proxy or recovery path is taken.
     */
    private final int THRESHOLD = 2;
    /**
     * Failure counter for the health check that also shortens the timeout passed to healthcheck;
     * only init resets it, so it keeps its value when checkProxy re-runs the check.
     */
    private int count = 0;

    /**
     * Runs after injection, so the subscription holder exists before any request method is called;
     * it also wakes the AuthTracker that checkUpdate later writes stacks to.
     */
    @AfterInject
    public void loadBean() {
        subscriptions = new CompositeSubscription();

        AuthTracker.getInstance().awake();
    }

    public void unsubscribe() {
        subscriptions.unsubscribe();
    }

    public void setView(StartupErrorView view) {
        mView = view;
    }

    /**
     * The counter is reset before checkHealth reads it for the first timeout. The invitation and
     * IP steps do not depend on the outcome of the health check.
     */
    public void init(Intent intent) {
        resetCount();
        checkHealth();

        parseInvitation(intent);
        loadRealIp();
    }

    void resetCount() {
        count = 0;
    }

    /**
     * Packs a method label and an exception class name into a LogStack for AuthTracker.addStack;
     * only the non-RequestError failures in checkUpdate use it.
     */
    private LogStack createStack(String method, String error) {
        LogStack stack = new LogStack();
        stack.setMethodName(method);
        stack.setExceptionName(error);

        return stack;
    }

    /**
     * On the first call count is 0, so the timeout is max(20000, 60000) = 60000. A RequestError
     * raises count to 2, so the retry gets 60000 - 10000 = 50000; a second RequestError raises it
     * to 4, which is past THRESHOLD. If the proxy check then succeeds, count is still 4, so the
     * next call gets 40000.
     */
    void checkHealth() {
        // The timeout shrinks by 5 seconds per failed attempt, but never below 20 seconds.
        subscriptions.add(RequestUtils.apply(sessionService.healthcheck(Math.max(2 * 10000, 6 * 10000 - count * 5000)))
            .subscribe(new Action1<Void>() {
                @Override
                public void call(Void aVoid) {
                    onHealthCheckSuccess(aVoid);
                }

                public void onHealthCheckSuccess(Void aVoid) {
                    checkUpdate();
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    handleHealthCheckError(throwable);
                }

                public void handleHealthCheckError(Throwable throwable) {
                    // This increment applies to every failure type, so a RequestError adds 2 in
                    // total; the other branches stop after showing an error and do not retry.
                    count++;

                    if (throwable instanceof RequestError) {
                        count++;

                        if (THRESHOLD >= count) {
                            // Retries only while count is at most 2, which after the double
                            // increment means only after the first RequestError.
                            checkHealth();
                        } else if (! Constants.Url.get().equals(Environment.Env.PROXY.get())) {
                            checkProxy();
                        } else {
                            showRecovery();
                        }
                    } else if (throwable instanceof SocketTimeoutException) {
                        // A timeout or an unknown host is shown to the user directly, with no
                        // retry and no proxy attempt.
                        mView.showErrorServerState();
                    } else if (throwable instanceof UnknownHostException) {
                        mView.showNetworkDialog();
                    } else {
                        mView.showErrorInnerException();
                    }
                }
            }));
    }

    /**
     * Reached only after a successful health check. The outcome is saved under key_update_check (2
     * mandatory, 1 optional, 0 none) and key_update (the chosen Update as JSON, or an empty
     * string). Only the no-update case continues to checkLoginState.
     */
    void checkUpdate() {
        subscriptions.add(RequestUtils.apply(sessionService.checkServer())
                .subscribe(new Action1<Updates>() {
                    @Override
                    public void call(Updates updates) {
                        onUpdateCheckSuccess(updates);
                    }

                    public void onUpdateCheckSuccess(Updates updates) {
                        // Mandatory is checked first, so if both flags are set the mandatory
                        // dialog wins.
                        if (updates.isMandatoryUpdate()) {
                            Update update = updates.getRecentUpdate();
                            mView.showMandatoryUpdateDialog(update);
                            Session.sharedManager().save("key_update_check", 2);
                            Session.sharedManager().save("key_update", new Gson().toJson(update));
                        } else if (updates.isOptionalUpdate()) {
                            Update update = updates.getRecentUpdate();
                            mView.showOptionalUpdateDialog(update);
                            Session.sharedManager().save("key_update_check", 1);
                            Session.sharedManager().save("key_update", new Gson().toJson(update));
                        } else {
                            checkLoginState();
                            Session.sharedManager().save("key_update_check", 0);
                            Session.sharedManager().save("key_update", "");
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleUpdateCheckError(throwable);
                    }

                    public void handleUpdateCheckError(Throwable throwable) {
                        // A SERVER_ERROR code goes to the recovery ping, and any other request
                        // code shows the update-check error. Only the non-RequestError branch
                        // records a LogStack for AuthTracker.
                        if (throwable instanceof RequestError) {
                            if (((RequestError) throwable).getCode() == ResponseFlow.SERVER_ERROR) {
                                showRecovery();
                            } else {
                                mView.showErrorUpdateCheck();
                            }
                        } else {
                            if (throwable instanceof SocketTimeoutException) {
                                mView.showErrorUpdateCheck();
                            } else if (throwable instanceof UnknownHostException) {
                                mView.showNetworkDialog();
                            } else {
                                mView.showErrorInnerException();
                            }

                            AuthTracker.getInstance().addStack(createStack("checkUpdate - checkServer", throwable.getClass().getName()));
                        }
                    }
                }));
    }

    /**
     * Either a live session or a stored user is enough to fetch the profile; otherwise the view's
     * buttons are shown.
     */
    void checkLoginState() {
        if (Session.sharedManager().isAlive() || Session.sharedManager().hasMe()) {
            loadMe();
        } else {
            mView.showButtons();
        }
    }

    /**
     * Skipped unless Session reports the stored IP timestamp as a day old. On success the
     * timestamp is set before the IP is stored; on failure the timestamp is reset and no IP is
     * stored.
     */
    private void loadRealIp() {
        if (Session.sharedManager().isIPOneDayAgo()) {
            subscriptions.add(RequestUtils.apply(sessionService.getRealIpAddress())
                    .subscribe(new Action1<IP>() {
                        @Override
                        public void call(IP ip) {
                            storeRealIp(ip);
                        }

                        public void storeRealIp(IP ip) {
                            Session.sharedManager().setIPTimestamp();
                            Session.sharedManager().setIP(ip);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            handleRealIpError(throwable);
                        }

                        public void handleRealIpError(Throwable throwable) {
                            Session.sharedManager().resetIPTimestamp();
                        }
                    }));
        }
    }

    /**
     * Always leaves an invitation code in Session: the empty string unless the intent has a data
     * string with the custom scheme checked below. The code is the second path segment after
     * "://". For example "<scheme>://invite/ABC" splits to ["invite", "ABC"] and stores "ABC",
     * while "<scheme>://invite" has one part and stores "".
     */
    private void parseInvitation(Intent intent) {
        ViewUtils.printInent(intent);

        if (Validation.isNotEmpty(intent.getDataString())) {
            String scheme = intent.getScheme();

            if ("classtong".equals(scheme)) {
                String[] parts = intent.getDataString().split("://")[1].split("/");
                String code = parts.length > 1 ? parts[1] : "";
                Session.sharedManager().setInvitationCode(code);
            } else {
                Session.sharedManager().setInvitationCode("");
            }
        } else {
            Session.sharedManager().setInvitationCode("");
        }

        CLog.e("invitation code : " + Session.sharedManager().getInvitationCode());
    }

    /**
     * Runs after the health check has failed past the threshold on a non-proxy address. Success
     * switches the global Constants.Url to the proxy for all later requests and re-runs
     * checkHealth with count unchanged; failure goes to the recovery ping.
     */
    private void checkProxy() {
        subscriptions.add(RequestUtils.apply(sessionService.checkProxy())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        onProxyCheckSuccess(aVoid);
                    }

                    public void onProxyCheckSuccess(Void aVoid) {
                        Constants.Url = Environment.Env.PROXY;
                        checkHealth();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleProxyError(throwable);
                    }

                    public void handleProxyError(Throwable throwable) {
                        showRecovery();
                    }
                }));
    }

    /**
     * Pings before moving to the recovery screen, so the user is sent there only if the ping
     * succeeds. A failed ping shows the network dialog for an unknown host and the generic
     * inner-exception error otherwise.
     */
    private void showRecovery() {
        subscriptions.add(RequestUtils.apply(sessionService.checkPing())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        onPingSuccess(aVoid);
                    }

                    public void onPingSuccess(Void aVoid) {
                        mView.moveToRecovery();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handlePingError(throwable);
                    }

                    public void handlePingError(Throwable throwable) {
                        if (throwable instanceof UnknownHostException) {
                            mView.showNetworkDialog();
                        } else {
                            mView.showErrorInnerException();
                        }
                    }
                }));
    }

    /**
     * Resets RequestAdapter state before requesting the current user; success stores the user and
     * opens the main screen.
     */
    void loadMe() {
        RequestAdapter.resetState();

        subscriptions.add(RequestUtils.apply(userService.me())
                .subscribe(new Action1<User>() {
                    @Override
                    public void call(User user) {
                        onMeLoaded(user);
                    }

                    public void onMeLoaded(User user) {
                        Session.sharedManager().setUser(user);
                        mView.moveToMain();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleMeError(throwable);
                    }

                    public void handleMeError(Throwable throwable) {
                        // The stored password and session id are cleared on every failure before
                        // the error is classified, including the CANCEL and RETRY codes that show
                        // nothing.
                        Session.sharedManager().clearPassword();
                        Session.sharedManager().clearSessionId();

                        if (throwable instanceof RequestError) {
                            RequestError requestError = (RequestError) throwable;

                            // RE_LOGIN returns to the buttons, CANCEL and RETRY show nothing here,
                            // and any other code shows the profile-load error.
                            switch (requestError.getCode()) {
                                case RE_LOGIN:
                                    mView.showButtons();
                                    break;
                                case CANCEL:
                                case RETRY:
                                    break;
                                default:
                                    mView.showErrorGetMe();
                                    break;
                            }
                        } else if (throwable instanceof SocketTimeoutException) {
                            mView.showErrorGetMe();
                        } else if (throwable instanceof UnknownHostException) {
                            mView.showNetworkDialog();
                        } else {
                            mView.showErrorInnerException();
                        }
                    }
                }));
    }
}
