/*
 * Drives the screen that sends a ting request from one class to another. The caller sets a view
 * and the home and target classes, then init() binds both classes to the view, and requestTing()
 * sends their ids with the given text through the ting service. Each request's subscription goes
 * into one set, created in loadBean() after injection, so release() cancels every call still
 * pending. On success the target is marked as joined and handed back to the view. On failure the
 * error's code decides whether to do nothing, ask the user to log in again, or show a message.
 */
package com.Lornetor.view.ting.search.write;

import android.content.Context;

import com.Lornetor.model.Clazz;
import com.Lornetor.request_client.RequestError;
import com.Lornetor.request_client.service.TingService;
import com.Lornetor.utils.RequestUtils;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

import unnamed.ClassBindView;

@EBean
public class WriteTingRequestPresenter {

    private ClassBindView mView;
    private Clazz mHomeClazz;
    private Clazz mTargetClazz;

    /**
     * Every request adds its subscription here, so one unsubscribe() in release() drops them all.
     */
    private CompositeSubscription subscriptions;

    @Bean
    TingService tingService;
    @RootContext
    Context context;

    @AfterInject
    public void loadBean() {
        subscriptions = new CompositeSubscription();
    }

    /**
     * An unsubscribed CompositeSubscription also unsubscribes anything added to it later, so
     * requests made after release() get no callbacks until loadBean() creates a new set.
     */
    void release() {
        subscriptions.unsubscribe();
    }

    public void setView(ClassBindView view) {
        this.mView = view;

    }

    public void setModel(Clazz homeClazz, Clazz targetClazz) {
        this.mHomeClazz = homeClazz;
        this.mTargetClazz = targetClazz;
    }

    /**
     * Requires setView() and setModel() to have been called first, since both mView and the two
     * classes are used as is.
     */
    public void init() {
        mView.bind(mHomeClazz, mTargetClazz);
    }

    /**
     * The home class id goes first and the target id second, so setModel() must have run before
     * this.
     */
    public void requestTing(String response) {
        subscriptions
                .add(RequestUtils.apply(tingService.requestTing(mHomeClazz.getId(), mTargetClazz.getId(), response))
                        .subscribe(new Action1<Void>() {
                            @Override
                            public void call(Void aVoid) {
                                handleSuccess(aVoid);
                            }

                            public void handleSuccess(Void aVoid) {
                                // The local target model is set to "joined" so the view can show
                                // the new relation from the returned object.
                                mTargetClazz.setRelation("joined");

                                mView.setResult(mTargetClazz);
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                handleError(throwable);
                            }

                            public void handleError(Throwable e) {
                                if (e instanceof RequestError) {
                                    RequestError re = (RequestError) e;

                                    // CANCEL and RETRY are dropped silently, RE_LOGIN asks the
                                    // view to log in again, and any other code shows the server's
                                    // message.
                                    switch (re.getCode()) {
                                        case CANCEL:
                                            break;
                                        case RE_LOGIN:
                                            mView.relogin();
                                            break;
                                        case RETRY:
                                            break;
                                        default:
                                            mView.showError(re.getMessage());
                                            break;
                                    }
                                } else {
                                    // Any throwable that is not a RequestError shows the fixed
                                    // "local_error" key rather than its own message.
                                    mView.showError("local_error");
                                }
                            }
                        }));
    }
}
