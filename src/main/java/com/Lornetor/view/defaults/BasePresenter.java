/*
 * Runs a startup check chain for a BaseView and reports each outcome to it. restartHealthCheck
 * calls the server health check with up to three attempts; success leads to checkUpdate, which
 * stores the update state in Session and may show an update dialog. Repeated failure either
 * switches the global Constants.Url to the proxy through checkProxy and starts over, or falls
 * through to showRecovery. Every request is added to one CompositeSubscription made in loadBean,
 * so unsubscribe stops them all together. setView must be called before results arrive, since the
 * callbacks call mView directly.
 */
package com.Lornetor.view.defaults;

import android.content.Context;

import com.Lornetor.consts.Constants;
import com.Lornetor.consts.Environment;
import com.Lornetor.model.Update;
import com.Lornetor.model_list.Updates;
import com.Lornetor.request_client.RequestError;
import com.Lornetor.request_client.service.SessionService;
import com.Lornetor.session.Session;
import com.Lornetor.utils.CLog;
import com.Lornetor.utils.RequestUtils;
import com.google.gson.Gson;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

@EBean
public class BasePresenter {

    @Bean
    SessionService sessionService;

    /**
     * Holds every request started here; only loadBean replaces it.
     */
    protected CompositeSubscription subscriptions;

    @RootContext
    Context context;

    private BaseView mView;

    /**
     * Runs after injection, so the container exists before any check starts; rebinding through
     * BasePresenter_ runs it again for a fresh container.
     */
    @AfterInject
    protected void loadBean() {
        subscriptions = new CompositeSubscription();
    }

    public void setView(BaseView view) {
        mView = view;
    }

    /**
     * After this the container is closed, and RxJava unsubscribes anything later added to it at
     * once, so no further check runs until loadBean makes a new one.
     */
    public void unsubscribe() {
        subscriptions.unsubscribe();
    }

    /**
     * Retries allowed after the first failed health check; count holds the failures in the current
     * round.
     */
    private final int THRESHOLD = 2;
    private int count = 0;

    void restartHealthCheck() {
        // Starts a fresh round, so the argument goes back to 60000.
        count = 0;
        loadCheckServer();
    }

    /* Each retry shortens the health check timeout by 5 seconds */
    private void loadCheckServer() {
        // With count 0, 1 and 2 the argument is 60000, 55000 and 50000; a third RequestError makes
        // count 3 and ends the retries.
        subscriptions.add(
                RequestUtils.apply(sessionService.healthcheck(60000 - (count * 5000)))
                        .subscribe(new Action1<Void>() {
                            @Override
                            public void call(Void aVoid) {
                                onHealthcheckSuccess(aVoid);
                            }

                            public void onHealthcheckSuccess(Void aVoid) {
                                checkUpdate();
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                onHealthcheckError(throwable);
                            }

                            public void onHealthcheckError(Throwable throwable) {
                                // Only RequestError counts toward retries; any other throwable
                                // reports local_error once and stops the chain.
                                if (throwable instanceof RequestError) {

                                    count++;

                                    // THRESHOLD >= count lets count 1 and 2 retry; count 3 moves
                                    // on to the proxy or to recovery.
                                    if (THRESHOLD >= count) {
                                        loadCheckServer();
                                    } else {

                                        // Fall back to the proxy server unless it is already in use
                                        if (!Constants.Url.get().equals(Environment.Env.PROXY.get())) {
                                            checkProxy();
                                        } else {
                                            // Already on the proxy, so checkProxy is not tried
                                            // again; this is what ends the chain after a proxy
                                            // round also fails.
                                            showRecovery();
                                        }
                                    }

                                } else {
                                    mView.showError("local_error");
                                }
                            }
                        }));
    }

    private void checkUpdate() {

        subscriptions.add(
                RequestUtils.apply(sessionService.checkServer()).subscribe(new Action1<Updates>() {
                    @Override
                    public void call(Updates updates) {
                        onUpdatesLoaded(updates);
                    }

                    public void onUpdatesLoaded(Updates updates) {
                        CLog.e("onSuccess server check!!!");

                        // Mandatory is tested first, so it wins when both flags are set.
                        // key_update_check stores 2, 1 or 0 for mandatory, optional or none, and
                        // key_update holds the latest Update as JSON, or an empty string when
                        // there is none.
                        if (updates.isMandatoryUpdate()) {
                            Update update = updates.getRecentUpdate();
                            mView.showMandatoryUpdateDialog(update);
                            Session.sharedManager().save(
                                    "key_update_check",
                                    2);
                            Session.sharedManager().save(
                                    "key_update",
                                    new Gson().toJson(update)
                            );

                        } else if (updates.isOptionalUpdate()) {
                            Update update = updates.getRecentUpdate();
                            mView.showOptionalUpdateDialog(update);
                            Session.sharedManager().save(
                                    "key_update_check",
                                    1);
                            Session.sharedManager().save(
                                    "key_update",
                                    new Gson().toJson(update)
                            );
                        } else {
                            Session.sharedManager().save(
                                    "key_update_check",
                                    0);

                            Session.sharedManager().save("key_update", "");
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onUpdateCheckError(throwable);
                    }

                    public void onUpdateCheckError(Throwable throwable) {
                        if (throwable instanceof RequestError) {
                            // RE_LOGIN, RETRY and CANCEL end silently here; any other code shows
                            // the error's message.
                            switch (((RequestError) throwable).getCode()) {
                                case RE_LOGIN:
                                case RETRY:
                                case CANCEL:
                                    break;
                                default:
                                    mView.showError(((RequestError) throwable).getMessage());
                                    break;

                            }
                        } else {
                            mView.showError("local_error");
                        }
                    }
                })
        );
    }

    private void checkProxy() {

        subscriptions.add(
                RequestUtils.apply(
                        sessionService.checkProxy()).
                        subscribe(new Action1<Void>() {
                            @Override
                            public void call(Void aVoid) {
                                onProxyChecked(aVoid);
                            }

                            public void onProxyChecked(Void aVoid) {
                                // Changes the shared base URL for every later request, then resets
                                // count so the proxy gets its own three attempts.
                                Constants.Url = Environment.Env.PROXY;
                                restartHealthCheck();
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                onProxyError(throwable);
                            }

                            public void onProxyError(Throwable throwable) {
                                // Any proxy failure goes straight to recovery, without retries.
                                showRecovery();
                            }
                        })
        );
    }

    private void showRecovery() {
        subscriptions.add(
                RequestUtils.apply(sessionService.checkPing()).
                        subscribe(new Action1<Void>() {
                            @Override
                            public void call(Void aVoid) {
                                onPingSuccess(aVoid);
                            }

                            public void onPingSuccess(Void aVoid) {
                                // Recovery opens only when the ping succeeds; a failed ping makes
                                // no view call.
                                mView.moveToRecovery();
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                onPingError(throwable);
                            }

                            public void onPingError(Throwable throwable) {

                            }
                        })
        );
    }
}
