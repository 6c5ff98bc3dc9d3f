/*
 * Runs the class-code join as a chain of requests: enter looks the code up, checkOpenClass asks
 * whether that class is open, and join performs the join. Each step reports to the ClassJoinView
 * given to setView. Every request goes through RequestUtils.apply and is added to one
 * CompositeSubscription, so unsubscribe cancels all of them at once. Failures share handleError,
 * except an unknown code during the lookup, which gets its own message.
 */
package com.Lornetor.view.my_classes.classcode;

import android.content.Context;
import android.content.Intent;

import com.Lornetor.model.Target;
import com.Lornetor.model.User;
import com.Lornetor.request_client.RequestError;
import com.Lornetor.request_client.consts.ResponseFlow;
import com.Lornetor.request_client.service.ClassService;
import com.Lornetor.request_client.service.SearchService;
import com.Lornetor.session.Session;
import com.Lornetor.utils.RequestUtils;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

import unnamed.ClassJoinView;

/**
 * Joins a class by its class code. The code is looked up first; the class it names must not be
 * an open class. Parents go on to give their child's name, teachers choose their role, and
 * students join at once. The found Target carries the code in its url.
 */
@EBean
public class ClassCodePresenter {

    @RootContext
    Context context;

    @Bean
    SearchService searchService;

    @Bean
    ClassService classService;

    /**
     * Must be set with setView before enter, since the callbacks use it without a null check.
     */
    private ClassJoinView mView;

    private CompositeSubscription subscriptions;

    @AfterInject
    protected void loadBean() {
        // Created after injection so the collection exists before any request is added.
        subscriptions = new CompositeSubscription();
    }

    void setView(ClassJoinView view) {
        mView = view;
    }

    void unsubscribe() {
        // Once unsubscribed, a CompositeSubscription also unsubscribes anything added later at
        // once, so requests started after this call deliver nothing.
        subscriptions.unsubscribe();
    }

    void enter(String classCode) {
        subscriptions.add(RequestUtils.apply(searchService.searchClassCode(classCode))
                .subscribe(new Action1<Target>() {
                    @Override
                    public void call(Target target) {
                        // A found code moves on to the open-class check with the returned target.
                        checkOpenClass(target);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // An unknown code answers NOT_FOUND.
                        if (throwable instanceof RequestError
                                && ((RequestError) throwable).getCode() == ResponseFlow.NOT_FOUND) {
                            mView.showErrorClassCode();
                        } else {
                            handleError(throwable);
                        }
                    }
                }));
    }

    private void checkOpenClass(final Target target) {
        subscriptions.add(RequestUtils.apply(classService.checkOpenClass(target.getId()))
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean isOpenClass) {
                        // An open class ends the flow here with its error; no role choice or join
                        // follows.
                        if (isOpenClass) {
                            mView.showErrorOpenClass();
                            return;
                        }

                        // The next step depends on the current session user: a parent goes to
                        // moveToSelectRole, a teacher is asked for a role, and anyone else joins
                        // with the session's role.
                        User user = Session.sharedManager().getUser();
                        if (user.isParent()) {
                            mView.moveToSelectRole(target);
                        } else if (user.isTeacher()) {
                            mView.showAcceptWithRole(target);
                        } else {
                            join(target, Session.sharedManager().getRole());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleError(throwable);
                    }
                }));
    }

    /**
     * Joins with the code as proof; no child name.
     */
    void join(final Target target, String role) {
        subscriptions.add(RequestUtils.apply(classService.joinClassAuto(target.getId(), role, target.getUrl(), null))
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // broadcast class update
                        Intent intent = new Intent("com.classtong.observe.class_update_receiver");
                        // A class-update broadcast goes out to any receiver listening for this
                        // action before the view opens the class.
                        intent.putExtra("update", 1);
                        context.sendBroadcast(intent);

                        mView.moveToClass(target);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleError(throwable);
                    }
                }));
    }

    private void handleError(Throwable throwable) {
        if (throwable instanceof RequestError) {
            RequestError error = (RequestError) throwable;
            // RE_LOGIN sends the user to log in again; RETRY and CANCEL end silently; any other
            // code shows the error's own message.
            switch (error.getCode()) {
                case RE_LOGIN:
                    mView.relogin();
                    break;
                case RETRY:
                case CANCEL:
                    break;
                default:
                    mView.showError(error.getMessage());
                    break;
            }
        } else {
            // Failures that are not RequestError show a fixed string instead of a message.
            mView.showError("local_error");
        }
    }
}
