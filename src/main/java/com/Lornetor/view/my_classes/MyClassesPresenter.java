/*
 * Drives the my-classes screen. It fetches the class list, or reuses the manager's cached one,
 * copies it into mClasses, pushes it to the view and then starts the MQTT service with the joined
 * classes that receive notifications and the subscribed schools. Favoriting flips the flag locally
 * first and flips it back if the request fails. Joining a class forces a refresh, after which the
 * view may offer the school and grade taken from that class, and updateSchoolGrade saves them on
 * the server and in the session user, then subscribes to that school. All requests share one
 * CompositeSubscription, and setView must be called before anything that reaches mView.
 */
package com.Lornetor.view.my_classes;

import android.content.Context;
import android.content.Intent;

import com.Lornetor.R;
import com.Lornetor.manager.MyClassesManager;
import com.Lornetor.model.Clazz;
import com.Lornetor.model.School;
import com.Lornetor.model.User;
import com.Lornetor.model_list.Classes;
import com.Lornetor.mqtt.MqttServiceDelegate;
import com.Lornetor.observer.ClassUpdateObservable;
import com.Lornetor.request_client.RequestError;
import com.Lornetor.request_client.service.ClassService;
import com.Lornetor.request_client.service.SchoolService;
import com.Lornetor.request_client.service.UserService;
import com.Lornetor.session.Session;
import com.Lornetor.utils.AppUtils;
import com.Lornetor.utils.CLog;
import com.Lornetor.utils.MessageUtils;
import com.Lornetor.utils.RequestUtils;
import com.Lornetor.utils.ViewUtils;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * Observer of the shared ClassUpdateObservable; it receives updates only between registerObserver
 * and removeObserver.
 */
@EBean
public class MyClassesPresenter implements Observer{

    @RootContext
    Context context;

    @Bean
    MyClassesManager manager;

    @Bean
    ClassService classService;

    @Bean
    UserService userService;

    @Bean
    SchoolService schoolService;

    /**
     * Set by setView; every callback below dereferences it, so it must be set before init, refresh
     * or any request.
     */
    private MyClassesView mView;

    /**
     * List shown by the view; refresh clears and refills this instance, while favorite replaces it
     * with the manager's list.
     */
    private Classes mClasses;
    /**
     * Class just joined through joinClass; the next successful fetch uses it to decide on the
     * school-grade prompt and clears it once the prompt is shown.
     */
    private Clazz clazzForSchoolGrade;
    /**
     * mSchool, schoolGrade and tGrade are filled by checkSchoolGrade and read later by
     * updateSchoolGrade, so that method relies on checkSchoolGrade having run first.
     */
    private School mSchool;
    private String schoolGrade;
    private int tGrade;

    /**
     * Holds every pending request; in RxJava a CompositeSubscription that has been unsubscribed
     * also unsubscribes anything added to it afterwards, so initialize must create a new one
     * before requests can run again.
     */
    private CompositeSubscription subscriptions;
    private ClassUpdateObservable observable = ClassUpdateObservable.getInstance();

    /**
     * Runs after injection and again on each rebind, giving a fresh empty list and subscription
     * set.
     */
    @AfterInject
    void initialize(){
        mClasses = new Classes();
        subscriptions = new CompositeSubscription();
    }

    public void unsubscribe() {
        subscriptions.unsubscribe();
    }

    public void setView(MyClassesView view) {
        mView = view;
    }

    public Classes getClasses() {
        return mClasses;
    }

    /**
     * Loads without forcing, so the manager's cached list is used when it reports all classes
     * loaded.
     */
    public void init() {
        mView.showLoadingFooter();

        refresh(false);
    }

    /**
     * With force true, or when the manager has not loaded all classes, it fetches from the server;
     * otherwise it copies manager.getClassesWithTrick() into mClasses without a request. Both
     * paths end in onRefreshSuccess.
     */
    public void refresh(boolean force) {
        if (force || !manager.isLoadedAllClasses()) {
            subscriptions.add(RequestUtils.apply(classService.getClasses()).subscribe(new Action1<Classes>() {
                @Override
                public void call(Classes classes) {
                    handleResult(classes);
                }

                public void handleResult(Classes classes) {

                    // Clearing and refilling keeps the instance returned by getClasses current
                    // instead of replacing it.
                    mClasses.clear();
                    mClasses.addAll(classes);
                    onRefreshSuccess();

                    // Non-null only after a joinClass refresh. checkSchoolGrade recomputes
                    // mSchool, tGrade and schoolGrade for that class, and the prompt appears only
                    // when it returns true; otherwise the field stays set and later successful
                    // fetches check again.
                    if(clazzForSchoolGrade != null && checkSchoolGrade(clazzForSchoolGrade) && clazzForSchoolGrade.hasValidSchoolGrade()){
                        mView.showSchoolGrade(MessageUtils.getSchoolGrade(context, schoolGrade), Session.sharedManager().getUser().hasSchoolGrade());
                        clazzForSchoolGrade = null;
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    handleError(throwable);
                }

                public void handleError(Throwable error) {
                    // RE_LOGIN sends the user to log in again, RETRY and CANCEL show nothing, any
                    // other code shows the server message, and failures that are not a
                    // RequestError show a fixed error key.
                    if (error instanceof RequestError) {
                        RequestError e = (RequestError) error;
                        switch (e.getCode()) {
                            case RE_LOGIN: mView.relogin();
                                break;
                            case RETRY:
                            case CANCEL:
                                break;
                            default: mView.showError(e.getMessage());
                        }
                    } else {
                        mView.showError("local_error");
                    }

                    mView.stopRefresh();

                    // On failure the previous list is kept; if it is empty the no-content state
                    // appears, otherwise the footer.
                    if (mClasses.isEmpty()) {
                        mView.showNoContent();
                    } else {
                        mView.showEmptyFooter(true);
                    }
                }
            }));
        } else {
            mClasses.clear();
            mClasses.addAll(manager.getClassesWithTrick());

            onRefreshSuccess();
        }
    }

    /**
     * A list with exactly one entry is the tutorial case: teachers get a tutorial class appended
     * and shown, other users get the list plus the no-content state and a coachmark tooltip. Any
     * other size, including zero, clears both tutorial flags and hides the tooltip.
     */
    private void onRefreshSuccess() {
        mView.stopRefresh();

        if (mClasses.size() == 1) {
            // Cleared first so a teacher never keeps the user-tutorial flag; the non-teacher
            // branch sets it back to true.
            Session.sharedManager().setTutorialForUser(false);

            if (Session.sharedManager().getUser().isTeacher()) {
                Session.sharedManager().setTutorialForTeacher(true);

                mClasses.addTutorialClass(context);
                mView.notifyDataAllChanged(mClasses);
                mView.showEmptyFooter(false);
            } else {
                Session.sharedManager().setTutorialForUser(true);

                mView.notifyDataAllChanged(mClasses);
                mView.showNoContent();

                // Coachmark
                mView.showTooltip();
            }

        } else {
            Session.sharedManager().setTutorialForUser(false);
            Session.sharedManager().setTutorialForTeacher(false);

            mView.notifyDataAllChanged(mClasses);
            mView.showEmptyFooter(false);

            // Coachmark
            mView.hideToolTip();
        }
        // Every successful load, cached or fetched, restarts MQTT with the manager's current
        // sections.
        startMqtt();
    }

    /**
     * Builds its topic lists from the manager's sections, not from mClasses.
     */
    private void startMqtt(){
        Classes joinedClasses = manager.getClasses(Clazz.Section.JOINED);
        Classes joinedClassesFilteredWithNotify = new Classes();
        joinedClassesFilteredWithNotify.addAll(joinedClasses);
        // Walks backwards so that removing index i from the copy does not shift entries still to
        // be checked; the copy starts identical, so index i names the same class in both lists.
        // For example, joined [A notified, B not, C not]: i=2 removes C, i=1 removes B, leaving
        // [A].
        for(int i=joinedClasses.size()-1; i >= 0; i--){
            if(!joinedClasses.get(i).isNotificationReceived()){
                joinedClassesFilteredWithNotify.remove(i);
            }
        }
        Classes subscribeSchools = manager.getClasses(Clazz.Section.SUBSCRIBE);
        Gson gson = new Gson();
        // The user id and both lists, serialized to JSON with Gson, travel as string extras.
        Intent intent = new Intent("com.classtong.mqtt.topic_receiver");
        intent.putExtra("user_id", Session.sharedManager().getUserId());
        intent.putExtra("joined_classes", gson.toJson(joinedClassesFilteredWithNotify));
        intent.putExtra("subscribe_schools", gson.toJson(subscribeSchools));
        MqttServiceDelegate.startService(context, intent);
    }

    /**
     * Redraws from mClasses without loading anything; a one-entry list shows only the no-content
     * state.
     */
    public void showContents() {
        mView.stopRefresh();

        if (mClasses.size() == 1) {
            mView.showNoContent();
        } else {
            mView.notifyDataAllChanged(mClasses);
            mView.showEmptyFooter(false);
        }
    }

    /**
     * Optimistic toggle: the flag is flipped, applied in the manager and redrawn before the
     * request. On success a class-update broadcast goes out; on failure the error callback flips
     * the flag back the same way.
     */
    public void favorite(final Clazz clazz) {

        clazz.setFavorited(!clazz.isFavorited());
        manager.applyFavorite(clazz);

        mClasses = manager.getClassesWithTrick();
        mView.notifyDataAllChanged(mClasses);

        subscriptions.add(RequestUtils.apply(userService.favoriteClass(clazz.getId(), clazz.isFavorited()))
                        .subscribe(new Action1<Void>() {
                            @Override
                            public void call(Void aVoid) {
                                handleResult(aVoid);
                            }

                            public void handleResult(Void result) {
                                observeUpdateClass();
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                handleError(throwable);
                            }

                            public void handleError(Throwable error) {
                                if (error instanceof RequestError) {
                                    RequestError e = (RequestError) error;
                                    switch (e.getCode()) {
                                        case RE_LOGIN: mView.relogin();
                                            break;
                                        case RETRY:
                                        case CANCEL:
                                            break;
                                        default: mView.showError(e.getMessage());
                                    }
                                } else {
                                    mView.showError("local_error");
                                }

                                // The same clazz object is flipped again, so its flag returns to
                                // the value it had before favorite ran.
                                clazz.setFavorited(!clazz.isFavorited());
                                manager.applyFavorite(clazz);

                                mClasses = manager.getClassesWithTrick();
                                mView.notifyDataAllChanged(mClasses);
                            }
                        }));
    }

    /**
     * Joins with the session's role; on success it forces a refresh and marks clazz so that
     * refresh's result handler can offer the school-grade prompt.
     */
    void joinClass(final Clazz clazz) {
        HashMap<String, String> params = new HashMap<>();
        params.put("role", Session.sharedManager().getRole());

        ViewUtils.printMap(params);

        subscriptions.add(
                        RequestUtils.apply(classService.joinClass(clazz.getId(), params))
                        .subscribe(new Action1<Void>() {
                            @Override
                            public void call(Void aVoid) {
                                handleResult(aVoid);
                            }

                            public void handleResult(Void result) {
                                refresh(true);
                                clazzForSchoolGrade = clazz;
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                handleError(throwable);
                            }

                            public void handleError(Throwable error) {
                                if (error instanceof RequestError) {
                                    RequestError e = (RequestError) error;
                                    switch (e.getCode()) {
                                        case RE_LOGIN:
                                            mView.relogin();
                                            break;
                                        case RETRY:
                                        case CANCEL:
                                            break;
                                        default:
                                            mView.showError(e.getMessage());
                                    }
                                } else {
                                    mView.showError("local_error");
                                }
                            }
                        })
        );
    }

    /**
     * Sends the same join request as joinClass but always with the student role, and on success it
     * only refreshes, with no school-grade prompt.
     */
    void joinAsStudent(final Clazz clazz){
        HashMap<String, String> params = new HashMap<>();
        params.put("role", "student");

        subscriptions.add(
                RequestUtils.apply(classService.joinClass(clazz.getId(), params))
                        .subscribe(new Action1<Void>() {
                            @Override
                            public void call(Void aVoid) {
                                handleResult(aVoid);
                            }

                            public void handleResult(Void result) {
                                refresh(true);
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                handleError(throwable);
                            }

                            public void handleError(Throwable error) {
                                if (error instanceof RequestError) {
                                    RequestError e = (RequestError) error;
                                    switch (e.getCode()) {
                                        case RE_LOGIN:
                                            mView.relogin();
                                            break;
                                        case RETRY:
                                        case CANCEL:
                                            break;
                                        default:
                                            mView.showError(e.getMessage());
                                    }
                                } else {
                                    mView.showError("local_error");
                                }
                            }
                        })
        );
    }

    /**
     * Broadcasts update=1, the same value update() checks for before refreshing.
     */
    private void observeUpdateClass(){
        Intent intent = new Intent("com.classtong.observe.class_update_receiver");
        intent.putExtra("update", 1);
        context.sendBroadcast(intent);
    }

    /**
     * Must be paired with removeObserver, since the observable is a shared instance and keeps this
     * presenter until it is deleted.
     */
    public void registerObserver() {
        observable.addObserver(this);
    }

    public void removeObserver() {
        observable.deleteObserver(this);
    }

    /**
     * Ignores its arguments and reads the value from the shared observable; only 1 forces a
     * refresh.
     */
    @Override
    public void update(Observable observable, Object data) {
        if(1 == this.observable.getUpdate()){
            refresh(true);
        }
    }

    /**
     * Returns true when the user's saved school and grade differ from the class's and the class
     * has a valid school grade. Side effects: sets clazzForSchoolGrade, mSchool and tGrade, and on
     * true also sets schoolGrade. The class must have a school, or this throws; a user with no
     * saved school yet is asked for one.
     */
    boolean checkSchoolGrade(Clazz clazz){
        User user = Session.sharedManager().getUser();
        clazzForSchoolGrade = clazz;
        mSchool = clazz.getSchool();
        // Example: grade 3 at a school with admission age 7 gives tGrade 3 + 7 - 1 = 9.
        tGrade = clazz.getGrade() + mSchool.getAdmissionAge() - 1;

        // Debug logging only; the first line calls isSameSchoolGrade once more, and the third
        // prints null for a user without a school.
        CLog.e("Session.sharedManager().getUser().isSameSchoolGrade(school.getId(), tGrade) : " + Session.sharedManager().getUser().isSameSchoolGrade(mSchool.getId(), tGrade));
        CLog.e("school id : " + mSchool.getId() + ", name : " + mSchool.getName() + ", tGrade : " + tGrade);
        CLog.e("saved id : " + (user.getSchool() != null ? user.getSchool().getId() : null));
        CLog.e("Getgrade : " + user.getGrade());
        boolean isSameSchoolGrade = false;
        if(!user.isSameSchoolGrade(mSchool.getId(), tGrade) && clazzForSchoolGrade.hasValidSchoolGrade()){
            String[] grades = context.getResources().getStringArray(R.array.school_grades);
            // Clamps tGrade to 6..grades.length+5 so grades[tGrade - 6] stays in range; with 12
            // entries, 9 maps to index 3, 20 becomes 17 (index 11) and 4 becomes 6 (index 0). The
            // clamped value is what updateSchoolGrade sends, while a false result leaves tGrade
            // unclamped.
            tGrade = Math.max(6, Math.min(tGrade, grades.length + 6 -1));
            schoolGrade = mSchool.getName() +" "+ grades[tGrade - 6];
            isSameSchoolGrade =  true;
        }
        return isSameSchoolGrade;
    }

    /**
     * Sends mSchool and tGrade from the last checkSchoolGrade. On success they are written into
     * the session user and the school is subscribed, and that step hides the loading indicator.
     */
    public void updateSchoolGrade(){
        mView.showLoading();

        HashMap<String, String> params = new HashMap<>();
        params.put("school_id", mSchool.getId());
        params.put("t_grade", String.valueOf(tGrade));

        subscriptions.add(RequestUtils.apply(userService.updateUser(params))
                        .subscribe(new Action1<Void>() {
                            @Override
                            public void call(Void aVoid) {
                                handleResult(aVoid);
                            }

                            public void handleResult(Void result) {

                                User user = Session.sharedManager().getUser();
                                user.setGrade(tGrade);
                                user.setSchool(mSchool);
                                Session.sharedManager().setUser(user);

                                subscribeSchool();
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                handleError(throwable);
                            }

                            public void handleError(Throwable error) {
                                if (error instanceof RequestError) {
                                    RequestError e = (RequestError) error;

                                    // Loading is hidden and a retry is offered for every failure,
                                    // before the error code itself is handled.
                                    mView.hideLoading();
                                    mView.retryToUpdateSchoolGrade();

                                    switch (e.getCode()) {
                                        case RE_LOGIN:
                                            mView.relogin();
                                            break;
                                        case RETRY:
                                        case CANCEL:
                                            break;
                                        default:
                                            mView.showError(e.getMessage());
                                    }
                                } else {
                                    mView.hideLoading();
                                    mView.retryToUpdateSchoolGrade();
                                    mView.showError("local_error");
                                }
                            }
                        })
        );
    }

    /**
     * Final step of updateSchoolGrade; success or failure only hides the loading indicator, and
     * failures are merely logged while the saved school and grade stay.
     */
    private void subscribeSchool(){

        subscriptions.add(RequestUtils.apply(schoolService.subscribe(mSchool.getId()))
                        .subscribe(new Action1<Void>() {
                            @Override
                            public void call(Void aVoid) {
                                handleResult(aVoid);
                            }

                            public void handleResult(Void result) {
                                mView.hideLoading();
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                handleError(throwable);
                            }

                            public void handleError(Throwable error) {

                                mView.hideLoading();

                                AppUtils.printStackTrace(error);
                            }
                        })
        );
    }

}
