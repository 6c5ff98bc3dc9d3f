/*
 * Drives the profile settings screen by holding the current user, drawing it through the view and
 * sending one edited field at a time to the user service. Each update method changes the local
 * user and redraws at once, then subscribes to updateUser with a one-entry map. On success the
 * user is stored in the session. On failure the error is reported, the previous value is restored
 * and the screen is redrawn. setView must come before init or any update, since every path calls
 * the view. All requests share one CompositeSubscription, which clearSubscriptions ends.
 */
package com.Lornetor.view.settings.profile;

import android.content.Context;
import android.content.Intent;

import com.Lornetor.model.User;
import com.Lornetor.model_list.UserProfileSettings;
import com.Lornetor.request_client.RequestError;
import com.Lornetor.request_client.service.UserService;
import com.Lornetor.session.Session;
import com.Lornetor.utils.CLog;
import com.Lornetor.utils.RequestUtils;
import com.Lornetor.utils.validator.Validation;

import java.util.HashMap;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

import unnamed.ProfileSettingsView;

@EBean
public class ProfileSettingsPresenter {

    @RootContext
    Context context;

    @Bean
    UserService userService;

    /**
     * The user being shown and edited; it starts as the session user, is replaced by fetchMe's
     * result, and is changed in place by every update method.
     */
    private User mUser;

    /**
     * Holds every request subscription so clearSubscriptions can cancel them together; an RxJava
     * CompositeSubscription that has been unsubscribed also unsubscribes anything added later,
     * which is why initSession creates a new one.
     */
    private CompositeSubscription subscriptions;

    private ProfileSettingsView mView;

    /**
     * Runs once fields are injected; ProfileSettingsPresenter_ calls it from init_, so a rebind
     * also reloads the session user and gets a fresh subscription set.
     */
    @AfterInject
    void initSession() {
        mUser = Session.sharedManager().getUser();
        subscriptions = new CompositeSubscription();
    }

    /**
     * Called by ProfileSettingsPresenter_.rebind before it reinitialises, so replies from the old
     * context no longer reach the view.
     */
    void clearSubscriptions() {
        subscriptions.unsubscribe();
    }

    public void setView(ProfileSettingsView view) {
        mView = view;
    }

    /**
     * When the session needs more info, nothing is drawn until fetchMe answers or fails; otherwise
     * the cached user is drawn right away.
     */
    public void init() {
        if (Session.sharedManager().needMoreInfo()) {
            fetchMe();
        } else {
            refresh();
        }
    }

    /**
     * Redraws the header and rebuilds all setting rows from mUser; every local edit, rollback and
     * fetch result ends here.
     */
    public void refresh() {
        mView.drawHeader(mUser);
        mView.notifyDataAllChanged(UserProfileSettings.from(context, mUser));
        mView.showEmptyFooter();
    }

    /**
     * name must be non-null, since it is changed before anything else is checked.
     */
    void updateName(String name) {

        // Line breaks become spaces, so "Ann\nLee" is saved as "Ann Lee".
        String newName = name.replace("\n", " ");

        // Kept for the rollback in the error handler.
        final String oldName = mUser.getName();

        mUser.setName(newName);
        // Only the name is written to the session and broadcast before the request, so other
        // screens show it at once; the error path repeats both steps with the old name.
        Session.sharedManager().setUser(mUser);
        updateUserGlobally();
        refresh();

        HashMap<String, String> map = new HashMap<>();
        map.put("name", newName);

        // The observable goes through RequestUtils.apply before subscribing, and the subscription
        // is kept so clearSubscriptions can cancel it.
        subscriptions.add(RequestUtils.apply(
                userService.updateUser(map))
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        Session.sharedManager().setUser(mUser);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // RE_LOGIN asks the view to log in again, RETRY and CANCEL show nothing,
                        // and any other code shows the server's message; errors that are not a
                        // RequestError show the "local_error" text. The rollback below runs in
                        // every case.
                        if (throwable instanceof RequestError) {
                            RequestError requestError = ((RequestError) throwable);
                            switch (requestError.getCode()) {
                                case RE_LOGIN:
                                    mView.relogin();
                                    break;
                                case RETRY:
                                case CANCEL:
                                    break;
                                default:
                                    mView.showError(requestError.getMessage());
                                    break;
                            }
                        } else {
                            mView.showError("local_error");
                        }

                        // Undoes the optimistic change in the object, the session and the
                        // broadcast, so the name shown again matches the server.
                        mUser.setName(oldName);
                        Session.sharedManager().setUser(mUser);
                        updateUserGlobally();

                        refresh();
                    }
                }));
    }

    /**
     * The value is sent under the key "profile". The session is written only on success, so a
     * failure reverts just the local object.
     */
    void updateDescription(String description) {

        final String oldDescription = mUser.getDescription();

        mUser.setDescription(description);
        refresh();

        HashMap<String, String> map = new HashMap<>();
        map.put("profile", description);

        subscriptions.add(RequestUtils.apply(
                userService.updateUser(map))
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        Session.sharedManager().setUser(mUser);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (throwable instanceof RequestError) {
                            RequestError requestError = ((RequestError) throwable);
                            switch (requestError.getCode()) {
                                case RE_LOGIN:
                                    mView.relogin();
                                    break;
                                case RETRY:
                                case CANCEL:
                                    break;
                                default:
                                    mView.showError(requestError.getMessage());
                                    break;
                            }
                        } else {
                            mView.showError("local_error");
                        }

                        mUser.setDescription(oldDescription);
                        refresh();
                    }
                }));
    }

    /**
     * Same optimistic pattern as updateDescription, sent under the key "gender".
     */
    void updateGender(String gender) {

        final String oldGender = mUser.getGender();

        mUser.setGender(gender);
        refresh();

        HashMap<String, String> map = new HashMap<>();
        map.put("gender", gender);

        subscriptions.add(RequestUtils.apply(
                userService.updateUser(map))
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        Session.sharedManager().setUser(mUser);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (throwable instanceof RequestError) {
                            RequestError requestError = ((RequestError) throwable);
                            switch (requestError.getCode()) {
                                case RE_LOGIN:
                                    mView.relogin();
                                    break;
                                case RETRY:
                                case CANCEL:
                                    break;
                                default:
                                    mView.showError(requestError.getMessage());
                                    break;
                            }
                        } else {
                            mView.showError("local_error");
                        }

                        mUser.setGender(oldGender);
                        refresh();
                    }
                }));
    }

    /**
     * Only the month and day come from the picked date; the year is kept from the stored birthday,
     * as getBirthdayWithOriginYear works out.
     */
    void updateBirthday(String birthday) {

        final String oldBirthday = mUser.getBirthday();

        // 생년 예외처리,

        String newBirthday = getBirthdayWithOriginYear(oldBirthday, birthday);
        mUser.setBirthday(newBirthday);
        refresh();

        CLog.e("birthday : " + newBirthday);

        HashMap<String, String> map = new HashMap<>();
        map.put("birthday", newBirthday);

        subscriptions.add(RequestUtils.apply(
                userService.updateUser(map))
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        Session.sharedManager().setUser(mUser);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (throwable instanceof RequestError) {
                            RequestError requestError = ((RequestError) throwable);
                            switch (requestError.getCode()) {
                                case RE_LOGIN:
                                    mView.relogin();
                                    break;
                                case RETRY:
                                case CANCEL:
                                    break;
                                default:
                                    mView.showError(requestError.getMessage());
                                    break;
                            }
                        } else {
                            mView.showError("local_error");
                        }

                        mUser.setBirthday(oldBirthday);
                        refresh();
                    }
                }));
    }

    /**
     * On success the server's user replaces mUser and the session copy before drawing. On failure
     * the error is reported the same way as in the update methods, and the screen is still drawn
     * from whatever mUser holds.
     */
    void fetchMe() {
        subscriptions.add(RequestUtils.apply(
                userService.me())
                .subscribe(new Action1<User>() {
                    @Override
                    public void call(User user) {
                        mUser = user;
                        Session.sharedManager().setUser(mUser);

                        refresh();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (throwable instanceof RequestError) {
                            RequestError requestError = ((RequestError) throwable);
                            switch (requestError.getCode()) {
                                case RE_LOGIN:
                                    mView.relogin();
                                    break;
                                case RETRY:
                                case CANCEL:
                                    break;
                                default:
                                    mView.showError(requestError.getMessage());
                                    break;
                            }
                        } else {
                            mView.showError("local_error");
                        }

                        refresh();
                    }
                }));
    }

    /**
     * Sends a broadcast with the extras update=1 and me=true through the root context, so
     * receivers registered for this action can reload the current user.
     */
    private void updateUserGlobally() {
        Intent i = new Intent("com.classtong.observe.user_update_receiver");
        i.putExtra("update", 1);
        i.putExtra("me", true);
        context.sendBroadcast(i);
    }

    /**
     * oldBirthday must be non-null, because it is split before the emptiness check. newBirthday
     * needs at least three dash-separated parts, or reading index 2 throws. With old "0000-01-01"
     * and new "1995-07-20", the result is "0000-07-20".
     */
    private String getBirthdayWithOriginYear(String oldBirthday, String newBirthday) {

        String originYear = oldBirthday.split("-")[0];  // 0000 or 기존 생년
        String[] newBirthdayArr = newBirthday.split("-");

        // 기존 생년이 0000 일때 즉, birthday 자체가 비어있을때
        if (!Validation.isNotEmpty(oldBirthday) || (originYear.equals("0000"))) {
            return "0000" + "-" + newBirthdayArr[1] + "-" + newBirthdayArr[2];
        }

        return originYear + "-" + newBirthdayArr[1] + "-" + newBirthdayArr[2];
    }
}
