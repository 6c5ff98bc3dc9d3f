/*
 * Handles the background work for the tabbed main screen: loading the current user, opening a
 * notification, checking invitations, proposing and saving a school grade, and updating the user's
 * role. Each operation sends a service call through RequestUtils.apply, adds the subscription to
 * one shared CompositeSubscription, and reports the results to the NotificationView. setView must
 * be called before any request finishes, because every callback uses mView. The presenter also
 * observes the notification and user observables and refreshes the count and profile when either
 * reports an update. The school grade flow uses shared fields: checkShowSchoolGrade stores mSchool
 * and tGrade, and updateSchoolGrade later sends them.
 */
package com.Lornetor.view.main;

import android.content.Context;
import android.content.Intent;

import com.Lornetor.R;
import com.Lornetor.model.Clazz;
import com.Lornetor.model.Notification;
import com.Lornetor.model.School;
import com.Lornetor.model.Target;
import com.Lornetor.model.User;
import com.Lornetor.model_list.Classes;
import com.Lornetor.observer.NotificationObservable;
import com.Lornetor.observer.UserUpdateObservable;
import com.Lornetor.request_client.RequestError;
import com.Lornetor.request_client.service.NotificationService;
import com.Lornetor.request_client.service.SchoolService;
import com.Lornetor.request_client.service.SessionService;
import com.Lornetor.request_client.service.UserService;
import com.Lornetor.session.Session;
import com.Lornetor.utils.AppUtils;
import com.Lornetor.utils.CLog;
import com.Lornetor.utils.MessageUtils;
import com.Lornetor.utils.RequestUtils;
import com.Lornetor.utils.cache.CountryCache;
import com.Lornetor.utils.validator.Validation;

import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

import unnamed.NotificationView;

@EBean
public class TabPresenter implements Observer {

    /**
     * Both observables come from getInstance, so every presenter registers on the same shared
     * objects. removeObserver must mirror registerObserver to stop callbacks.
     */
    private NotificationObservable observable       = NotificationObservable.getInstance();
    private UserUpdateObservable   userObservable   = UserUpdateObservable.getInstance();

    private NotificationView mView;
    private String schoolGrade;
    private School mSchool;

    private int tGrade;

    /**
     * Created in loadBean. A single unsubscribe cancels every request this presenter has started.
     */
    private CompositeSubscription subscriptions;

    @RootContext
    Context context;

    @AfterInject
    public void loadBean() {
        subscriptions = new CompositeSubscription();
    }


    public void setView(NotificationView view) {
        mView = view;
    }

    public void unsubscribe() {
        // In RxJava 1, a subscription added to a composite that is already unsubscribed is
        // cancelled immediately. Requests made after this call are therefore dropped until a new
        // composite is created.
        subscriptions.unsubscribe();
    }


    /**
     * Starts the school grade check, then the invitation check. Both are asynchronous, so their
     * results can reach the view in either order.
     */
    public void init() {
        checkSchoolGrade();
        checkInvitation();
        CountryCache.get().update();
    }

    @Bean
    UserService    userService;

    /**
     * When the session already holds the current user, the view loads at once. Otherwise the user
     * is fetched first, and the load happens only after a successful fetch.
     */
    void loadView(Intent intent, boolean switchFragment) {

        if(!Session.sharedManager().hasMe()) {
            loadMe(intent, switchFragment);
        }
        else {
            mView.load(intent, switchFragment);
        }

    }

    private void loadMe(final Intent intent, final boolean switchFragment) {

        Action1<User> onNext = new Action1<User>() {
            @Override
            public void call(User user) {
                handleUser(user);
            }

            public void handleUser(User user) {
                // The user is stored in the session before the view loads, so the view can read it
                // from the session during load.
                Session.sharedManager().setUser(user);
                mView.load(intent, switchFragment);

            }
        };

        Action1<Throwable> onError = new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                handleLoadError(throwable);
            }

            public void handleLoadError(Throwable throwable) {

                if (throwable instanceof RequestError) {
                    RequestError error = (RequestError) throwable;

                    // RETRY and CANCEL are ignored without feedback. RE_LOGIN sends the user to
                    // log in again, and every other code shows the server message.
                    switch (error.getCode()) {

                        case RE_LOGIN:
                            mView.relogin();
                            break;

                        case RETRY:
                            break;

                        case CANCEL:
                            break;

                        default:
                            mView.showError(error.getMessage());
                            break;
                    }
                }
                else {
                    // "local_error" is passed for any failure that is not a RequestError, such as
                    // a network or parsing exception.
                    mView.showError("local_error");
                }

            }
        };

        subscriptions.add(RequestUtils.apply(userService.me()).subscribe(onNext, onError));

    }

    @Bean
    NotificationService notificationService;

    void moveToNotification(String notificationId) {

        Action1<Notification> onNext = new Action1<Notification>() {
            @Override
            public void call(Notification notification) {
                showNotification(notification);
            }

            public void showNotification(Notification notification) {

                // A notification that fails isValid is dropped without telling the view.
                if (notification.isValid()) {
                    mView.moveToPage(notification);
                }
            }
        };

        Action1<Throwable> onError = new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                handleLoadError(throwable);
            }

            public void handleLoadError(Throwable throwable) {

                if (throwable instanceof RequestError) {
                    RequestError error = (RequestError) throwable;

                    switch (error.getCode()) {

                        case RE_LOGIN:
                            // Unlike the other flows, an expired session here uses
                            // reloginWithMessage.
                            mView.reloginWithMessage();
                            break;

                        case RETRY:
                            break;

                        case CANCEL:
                            break;

                        default:
                            mView.showError(error.getMessage());
                            break;
                    }
                }
                else {
                    mView.showError("local_error");
                }

            }
        };

        subscriptions.add(RequestUtils.apply(notificationService.getNotification(notificationId)).subscribe(onNext, onError));


    }


    @Bean
    SessionService sessionService;

    private void checkInvitation() {

        // The check runs on the first install or whenever an invitation code is stored. Clearing
        // the code afterwards makes the second condition false on later calls.
        if (Session.sharedManager().isInstallAtFirst() || Validation.isNotEmpty(Session.sharedManager().getInvitationCode())) {

            Action1<Target> onNext = new Action1<Target>() {
                @Override
                public void call(Target invitation) {
                    handleInvitation(invitation);
                }

                public void handleInvitation(Target invitation) {

                    // A null target skips the dialog but still clears the invitation state below.
                    if (invitation != null) {
                        mView.showInvitation(invitation);
                    }

                    // The stored code is cleared and setInstallAtFirst is called after both
                    // success and failure, so a failed check is not retried on the next init.
                    Session.sharedManager().setInvitationCode("");
                    Session.sharedManager().setInstallAtFirst();
                }
            };

            Action1<Throwable> onError = new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    handleLoadError(throwable);
                }

                public void handleLoadError(Throwable throwable) {

                    if (throwable instanceof RequestError) {
                        RequestError error = (RequestError) throwable;

                        switch (error.getCode()) {

                            case RE_LOGIN:
                                mView.relogin();
                                break;

                            case RETRY:

                                break;

                            case CANCEL:
                                break;

                            case NOT_FOUND:
                                // NOT_FOUND is reported as an expired invitation rather than a
                                // generic error.
                                mView.showInvitationExpired();
                                break;

                            default:
                                mView.showError(error.getMessage());
                                break;
                        }

                    }
                    else {
                        mView.showError("local_error");
                    }

                    Session.sharedManager().setInvitationCode("");
                    Session.sharedManager().setInstallAtFirst();
                }
            };

            subscriptions.add(RequestUtils.apply(sessionService.checkInvitation(Session.sharedManager().getInvitationCode())).subscribe(onNext, onError));
        }

    }


    public void registerObserver() {
        observable.addObserver(this);
        userObservable.addObserver(this);
    }

    public void removeObserver() {
        observable.deleteObserver(this);
        userObservable.deleteObserver(this);
    }


    @Override
    public void update(Observable observable, Object data) {


        // Both observables are checked on every callback, whatever the observable argument is. A
        // single notification can therefore refresh both the count and the profile when both flags
        // equal 1.
        if(this.observable.getUpdate() == 1) {
            mView.updateNotificationCount();
        }

        if(userObservable.getUpdate() == 1) {
            mView.updateProfile();
        }

    }

    void updateRole(String role) {

        // The role is changed in the session before the request is sent. prevRole is captured so
        // that a failure can roll back to the previous value.
        final String prevRole = Session.sharedManager().getRole();
        final String newRole = role;
        Session.sharedManager().setRole(newRole);
        CLog.e("role : " + role);

        HashMap<String,String> params = new HashMap<>();
        params.put("role", newRole);


        Action1<Void> onNext = new Action1<Void>() {
            @Override
            public void call(Void ignored) {
                handleRoleUpdated(ignored);
            }

            public void handleRoleUpdated(Void ignored) {
                Session.sharedManager().setRole(newRole);
            }
        };

        Action1<Throwable> onError = new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                handleLoadError(throwable);
            }

            public void handleLoadError(Throwable throwable) {

                // Failures show nothing; the only effect is restoring the role held before the
                // call.
                Session.sharedManager().setRole(prevRole);
            }
        };

        subscriptions.add(RequestUtils.apply(userService.updateUser(params)).subscribe(onNext, onError));



    }

    @Bean
    SchoolService schoolService;

    private void checkSchoolGrade() {

        User me = Session.sharedManager().getUser();

        // The class list is requested only when the user has no school grade yet.
        if (!me.hasSchoolGrade()) {

            Action1<Classes> onNext = new Action1<Classes>() {
                @Override
                public void call(Classes classes) {
                    handleSchoolGrades(classes);
                }

                public void handleSchoolGrades(Classes classes) {


                    if (!classes.isEmpty()) {

                        // Pick the most recently joined class
                        Clazz clazz = classes.get(0);
                        for (Clazz c : classes) {
                            if (clazz.getJoinedAt() < c.getJoinedAt()) {
                                clazz = c;
                            }
                        }

                        // The dialog is shown only when the chosen class gives a school and grade
                        // that differ from the user's. That check also stores mSchool and tGrade
                        // for a later updateSchoolGrade.
                        if (checkShowSchoolGrade(clazz)) {
                            mView.showSchoolGrade(MessageUtils.getSchoolGrade(context, schoolGrade), Session.sharedManager().getUser().hasSchoolGrade());
                        }
                    }

                }
            };

            Action1<Throwable> onError = new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    handleLoadError(throwable);
                }

                public void handleLoadError(Throwable throwable) {

                    if (throwable instanceof RequestError) {
                        RequestError error = (RequestError) throwable;

                        // Only CANCEL is ignored in this flow. RE_LOGIN and RETRY fall through to
                        // showing the server message.
                        switch (error.getCode()) {

                            case CANCEL:
                                break;

                            default:
                                mView.showError(error.getMessage());
                                break;
                        }

                    }
                    else {
                        mView.showError("local_error");
                    }

                }
            };

            subscriptions.add(RequestUtils.apply(userService.getSchoolGrade()).subscribe(onNext,onError));
        }

    }

    private boolean checkShowSchoolGrade(Clazz clazz) {

        User me = Session.sharedManager().getUser();

        // A class with no school gets an empty School, so the reads of admission age, id and name
        // below still have an object to call.
        mSchool     = clazz.getSchool() != null ? clazz.getSchool() : new School();
        // The class grade is shifted by the school's admission age. For example, grade 3 at a
        // school with admission age 6 gives tGrade 3 + 6 - 1 = 8.
        tGrade      = clazz.getGrade() + mSchool.getAdmissionAge() - 1;

        if (!me.isSameSchoolGrade(mSchool.getId(), tGrade)) {

            String[] grades = context.getResources().getStringArray(R.array.school_grades);

            // The school_grades array starts at grade 6; clamp into its range
            tGrade          = Math.max(6, Math.min(tGrade, (6 + grades.length) - 1));
            // The array index is tGrade - 6. With a six-entry array, tGrade 8 reads index 2, and a
            // tGrade of 14 is clamped to 11 and reads index 5.
            schoolGrade     = mSchool.getName() + " " + grades[tGrade - 6];

            return true;
        }

        return false;
    }

    /**
     * mSchool and tGrade must already be set by checkShowSchoolGrade, so this call depends on the
     * grade check having shown its dialog first.
     */
    public void updateSchoolGrade() {

        mView.showLoading();

        HashMap<String,String> params = new HashMap<>();
        params.put("school_id", mSchool.getId());
        params.put("t_grade", String.valueOf(tGrade));


        Action1<Void> onNext = new Action1<Void>() {
            @Override
            public void call(Void ignored) {
                handleSchoolUpdated(ignored);
            }

            public void handleSchoolUpdated(Void ignored) {

                User me = Session.sharedManager().getUser();

                // After the server accepts the change, the same values are written into the
                // session user, so later hasSchoolGrade and isSameSchoolGrade checks see them.
                me.setGrade(tGrade);
                me.setSchool(mSchool);

                Session.sharedManager().setUser(me);

                // The loading indicator stays up through the follow-up school subscription and is
                // hidden only when that call ends.
                subscribeSchool();
            }
        };

        Action1<Throwable> onError = new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                handleLoadError(throwable);
            }

            public void handleLoadError(Throwable throwable) {

                if (throwable instanceof RequestError) {
                    RequestError error = (RequestError) throwable;


                    // The loading indicator is hidden and a retry offered for every RequestError
                    // code, before the code-specific handling below.
                    mView.hideLoading();
                    mView.retryToUpdateSchoolGrade();

                    switch (error.getCode()) {

                        case RE_LOGIN:
                            mView.relogin();
                            break;

                        case RETRY:
                            break;

                        case CANCEL:
                            break;

                        // CONFLICT is shown to the user through showInvitationExpired.
                        case CONFLICT:
                            mView.showInvitationExpired();
                            break;

                        default:
                            mView.showError(error.getMessage());
                            break;
                    }
                }
                else {
                    mView.hideLoading();
                    mView.retryToUpdateSchoolGrade();
                    mView.showError("local_error");
                }

            }
        };

        subscriptions.add(RequestUtils.apply(userService.updateUser(params)).subscribe(onNext, onError));

    }

    private void subscribeSchool() {

        Action1<Void> onNext = new Action1<Void>() {
            @Override
            public void call(Void ignored) {
                handleSchoolSubscribed(ignored);
            }

            public void handleSchoolSubscribed(Void ignored) {
                mView.hideLoading();
            }
        };

        Action1<Throwable> onError = new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                handleLoadError(throwable);
            }

            public void handleLoadError(Throwable throwable) {

                // A failed school subscription only hides the loading indicator and logs the stack
                // trace. The grade saved just before it is kept.
                mView.hideLoading();
                AppUtils.printStackTrace(throwable);

            }
        };

        subscriptions.add(RequestUtils.apply(schoolService.subscribe(mSchool.getId())).subscribe(onNext, onError));
    }
}
