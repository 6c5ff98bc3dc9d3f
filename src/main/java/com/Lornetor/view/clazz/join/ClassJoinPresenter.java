/*
 * Sends the join request chosen by the fragment for the stored target. Each subscription is added
 * to one composite, so unsubscribe cancels all pending requests together. On success, it
 * broadcasts a class-update intent and then calls moveToClass on the view with the stored target.
 * A RequestError becomes a relogin or an error message, depending on its code, and any other
 * failure shows "local_error". setView and setTarget must be called before any join method,
 * because all three read mView and mTarget.
 */
package com.Lornetor.view.clazz.join;

import android.content.Context;
import android.content.Intent;

import com.Lornetor.model.Target;
import com.Lornetor.request_client.RequestError;
import com.Lornetor.request_client.service.ClassService;
import com.Lornetor.utils.RequestUtils;

import java.util.HashMap;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

import unnamed.ClassMoveView;

@EBean
public class ClassJoinPresenter {

    @Bean
    ClassService classService;

    @RootContext
    Context context;

    private ClassMoveView mView;

    private Target mTarget;

    /**
     * Created in loadBean. After unsubscribe, the same instance is kept, and RxJava unsubscribes
     * any subscription added to it later straight away.
     */
    private CompositeSubscription subscriptions;

    @AfterInject
    protected void loadBean() {
        subscriptions = new CompositeSubscription();
    }

    void setView(ClassMoveView view) {
        mView = view;
    }

    void setTarget(Target target) {
        mTarget = target;
    }

    void unsubscribe() {
        subscriptions.unsubscribe();
    }

    /**
     * Sends the target's id and URL along with the role "parent" and the child's name through
     * joinClassAuto.
     */
    void joinAutomatically(String name) {

        subscriptions.add(RequestUtils
                .apply(classService.joinClassAuto(
                        mTarget.getId(),
                        "parent",
                        mTarget.getUrl(),
                        name))
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {

                        observeUpdateClass();

                        mView.moveToClass(mTarget);

                    }
                }, new Action1<Throwable>() {
                    // CANCEL and RETRY give the view no feedback. RE_LOGIN asks the view to log in
                    // again. Any other code shows the error's message.
                    @Override
                    public void call(Throwable throwable) {

                        if (throwable instanceof RequestError) {

                            RequestError error = ((RequestError) throwable);

                            switch (error.getCode()) {

                                case CANCEL:
                                    break;
                                case RETRY:
                                    break;
                                case RE_LOGIN:
                                    mView.relogin();
                                    break;
                                default:
                                    mView.showError(error.getMessage());

                            }

                        } else {
                            mView.showError("local_error");
                        }
                    }
                }));
    }

    /**
     * Sends the role and child name as a map to joinClass for the target's id.
     */
    void joinAsParent(String name) {

        HashMap<String, String> userInfo = new HashMap<>();
        userInfo.put("role", "parent");
        userInfo.put("child", name);

        subscriptions.add(RequestUtils
                .apply(classService.joinClass(mTarget.getId(), userInfo))
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {

                        observeUpdateClass();

                        mView.moveToClass(mTarget);

                    }
                }, new Action1<Throwable>() {
                    // Failures are handled the same way as in joinAutomatically.
                    @Override
                    public void call(Throwable throwable) {

                        if (throwable instanceof RequestError) {

                            RequestError error = ((RequestError) throwable);

                            switch (error.getCode()) {

                                case CANCEL:
                                    break;
                                case RETRY:
                                    break;
                                case RE_LOGIN:
                                    mView.relogin();
                                    break;
                                default:
                                    mView.showError(error.getMessage());

                            }

                        } else {
                            mView.showError("local_error");
                        }
                    }
                }));
    }

    /**
     * Sends the same joinClass request with the same map as joinAsParent. The fragment tells the
     * outcomes apart only by the result it sets for its type.
     */
    void acceptInvitation(String name) {

        HashMap<String, String> userInfo = new HashMap<>();
        userInfo.put("role", "parent");
        userInfo.put("child", name);

        subscriptions.add(RequestUtils
                .apply(classService.joinClass(mTarget.getId(), userInfo))
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {

                        observeUpdateClass();

                        mView.moveToClass(mTarget);

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                        if (throwable instanceof RequestError) {

                            RequestError error = ((RequestError) throwable);

                            switch (error.getCode()) {

                                case CANCEL:
                                    break;
                                case RETRY:
                                    break;
                                case RE_LOGIN:
                                    mView.relogin();
                                    break;
                                default:
                                    mView.showError(error.getMessage());

                            }

                        } else {
                            mView.showError("local_error");
                        }
                    }
                }));
    }

    // Broadcasts that the joined class changed so open screens can refresh
    private void observeUpdateClass() {
        Intent intent = new Intent("com.classtong.observe.class_update_receiver");
        // The broadcast is sent before moveToClass finishes the activity, so receivers are told
        // even though this screen closes.
        intent.putExtra("update", 1);
        context.sendBroadcast(intent);
    }
}
