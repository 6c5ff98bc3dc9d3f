/*
 * Drives a paged list of a school's classes for a ClassesView. refresh fetches the first page and
 * replaces the held list, and loadMore appends further pages by following that list's next cursor.
 * The join methods change an entry's relation in the list before the server answers and undo it
 * when the request fails. Every Rx request goes into one CompositeSubscription, and each error
 * callback maps RequestError codes to a relogin, to silence or to a message. A successful join
 * sends a broadcast, and the shared ClassUpdateObservable calls update, which refreshes when its
 * flag is 1.
 */
package com.Lornetor.view.school.classes;

import android.content.Context;
import android.content.Intent;

import com.Lornetor.model.Clazz;
import com.Lornetor.model.School;
import com.Lornetor.model.Target;
import com.Lornetor.model_list.Classes;
import com.Lornetor.observer.ClassUpdateObservable;
import com.Lornetor.request_client.RequestError;
import com.Lornetor.request_client.service.ClassService;
import com.Lornetor.session.Session;
import com.Lornetor.utils.RequestUtils;

import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

@EBean
public class ClassesPresenter implements Observer {

    /**
     * Set by setView; every load, join and error path calls it without a null check, so it must be
     * set before init.
     */
    private ClassesView         mView;
    /**
     * Holds all pages loaded so far: refresh replaces it, loadMore appends to it, and its paging
     * cursor decides whether loadMore sends a request.
     */
    private Classes             mClasses;
    /**
     * When null, refresh shows the no-content state instead of sending a request.
     */
    private School              mSchool;

    @Bean
    ClassService classService;

    @RootContext
    Context context;

    /**
     * Shared singleton whose update flag decides, in update, whether to reload.
     */
    private ClassUpdateObservable observable = ClassUpdateObservable.getInstance();
    /**
     * An RxJava CompositeSubscription that has been unsubscribed also unsubscribes anything added
     * to it later, so requests started after unsubscribeAll never deliver.
     */
    private CompositeSubscription subscriptions;

    /**
     * Runs after injection; the list starts empty and is replaced by the first successful refresh.
     */
    @AfterInject
    void initFields() {
        mClasses = new Classes();

        subscriptions = new CompositeSubscription();
    }

    void unsubscribeAll() {
        subscriptions.unsubscribe();
    }

    public void setView(ClassesView view) { this.mView = view; }

    public void setModel(School school) { this.mSchool = school; }

    public void init() {
        refresh();
    }

    /**
     * Always reloads from the first page, and onClassesLoaded then drops any pages that loadMore
     * appended.
     */
    public void refresh() {
        if (mSchool == null) {
            mView.showNoContent();
        } else {
            mView.showLoadingFooter();

            subscriptions.add(RequestUtils.apply(classService.getSchoolClasses(mSchool))
                .subscribe(
                    new Action1<Classes>() {
                        @Override
                        public void call(Classes classes) {
                            onClassesLoaded(classes);
                        }
                    },
                    new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            onClassesError(throwable);
                        }
                    }
                ));
        }
    }

    /**
     * Shows the loading footer first, even when no request follows, and reads the cursor left by
     * the last loaded page.
     */
    public void loadMore() {
        mView.showLoadingFooter();

        // With no next cursor, the footer switches to its empty state at once and nothing is
        // requested.
        if (!mClasses.hasNext()) {
            mView.showEmptyFooter(true);
        } else {

            subscriptions.add(RequestUtils.apply(classService.loadMoreSchoolClasses(mClasses.next()))
                .subscribe(
                    new Action1<Classes>() {
                        @Override
                        public void call(Classes classes) {
                            onMoreClassesLoaded(classes);
                        }
                    },
                    new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            onMoreClassesError(throwable);
                        }
                    }
                ));
        }
    }

    /** ========================================================================================
     ** callback
     =========================================================================================== **/
    private void onClassesLoaded(Classes classes) {
        // Replaces the whole list rather than merging, so appended pages and any pending join
        // states are discarded.
        mClasses = classes;

        // An empty first page shows no-content and leaves the list display and the footer as they
        // were.
        if (mClasses.isEmpty())
            mView.showNoContent();
        else {
            mView.notifyDataAllChanged(mClasses);
            mView.showEmptyFooter(false);
        }

        // Reached on both the empty and the non-empty path, so the refresh indicator always stops.
        mView.stopRefresh();
    }

    /**
     * RE_LOGIN asks the view to log in again, RETRY and CANCEL stay silent, any other RequestError
     * code shows its message, and any other Throwable shows the fixed local_error text.
     */
    private void onClassesError(Throwable throwable) {

        if (throwable instanceof RequestError) {
            RequestError error = (RequestError) throwable;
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
            mView.showError("local_error");
        }

        mView.stopRefresh();
    }

    /**
     * Keeps the held list object and its paging; only the cursor is taken from the new page.
     */
    private void onMoreClassesLoaded(Classes classes) {

        // Takes the new page's next cursor, or the empty string if it has none, so the following
        // loadMore continues from this page and does not re-request the old cursor.
        mClasses.getPaging().setNext((classes.hasNext() ? classes.next() : ""));
        mClasses.addAll(classes);

        mView.stopRefresh();
        // An empty page switches the footer to its empty state; a non-empty page keeps the normal
        // footer even when no cursor remains.
        mView.showEmptyFooter(classes.isEmpty());
        mView.notifyDataAllChanged(mClasses);
    }

    /**
     * Uses the same code mapping as onClassesError, then sets the footer to its empty state so
     * loading no longer appears to continue.
     */
    private void onMoreClassesError(Throwable throwable) {
        if (throwable instanceof RequestError) {
            RequestError error = (RequestError) throwable;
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
            mView.showError("local_error");
        }

        mView.stopRefresh();
        mView.showEmptyFooter(true);
    }

    /** ========================================================================================
     ** request building
     =========================================================================================== **/
    void joinAsStudent(Clazz clazz) {
        // keep previous value
        final Clazz temp = Clazz.clone(mClasses.get(mClasses.indexOf(clazz)));

        // Marks the entry joined before the request answers; temp, cloned from the stored entry
        // just above, is what the error path puts back.
        clazz.setRelation("joined");
        mClasses.set(mClasses.indexOf(clazz), clazz);
        mView.notifyDataAllChanged(mClasses);

        // Always sends the student role, whereas join sends the session's role.
        HashMap<String, String> fields = new HashMap<>();
        fields.put("role", "student");

        subscriptions.add(RequestUtils.apply(classService.joinClass(clazz.getId(), fields))
            .subscribe(
                new Action1<Void>() {
                    @Override
                    public void call(Void v) {
                        onJoinSuccess(v);
                    }
                },
                new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onJoinAsStudentError(throwable, temp);
                    }
                }
            ));
    }

    /**
     * Marks the class waiting before the request answers; on failure the relation is set to none,
     * not to the value it had before.
     */
    public void join(final Clazz clazz) {
        clazz.setRelation("waiting");
        mClasses.set(mClasses.indexOf(clazz), clazz);
        mView.notifyDataAllChanged(mClasses);

        HashMap<String, String> fields = new HashMap<>();
        fields.put("role", Session.sharedManager().getRole());

        subscriptions.add(RequestUtils.apply(classService.joinClass(clazz.getId(), fields))
            .subscribe(
                new Action1<Void>() {
                    @Override
                    public void call(Void v) {
                        onJoinSuccess(v);
                    }
                },
                new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onJoinError(throwable, clazz);
                    }
                }
            ));
    }

    /**
     * Only notifies other components; the local list already shows the new relation.
     */
    private void onJoinSuccess(Void v) {
        updateClassGlobally();
    }

    /**
     * Uses the same code mapping as onClassesError; the rollback finds the entry by indexOf on the
     * clone, so it depends on Clazz equality matching the clone to the list element.
     */
    private void onJoinAsStudentError(Throwable throwable, Clazz previous) {
        if (throwable instanceof RequestError) {
            RequestError error = (RequestError) throwable;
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
            mView.showError("local_error");
        }

        // Rollback previous status
        mClasses.set(mClasses.indexOf(previous), previous);
        mView.notifyDataAllChanged(mClasses);
    }

    /**
     * Uses the same code mapping; the passed clazz was stored into the list by join, so setting
     * its relation changes the list entry itself.
     */
    private void onJoinError(Throwable throwable, Clazz clazz) {
        if (throwable instanceof RequestError) {
            RequestError error = (RequestError) throwable;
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
            mView.showError("local_error");
        }

        // Rollback previous status
        clazz.setRelation("none");
        mClasses.set(mClasses.indexOf(clazz), clazz);
        mView.notifyDataAllChanged(mClasses);
    }

    /**
     * Changes only the local list, setting the class that matches target to waiting; no request is
     * sent, and a target with no match changes nothing.
     */
    public void join(Target target) {

        Clazz clazz = mClasses.getClazz(target);

        if (clazz != null) {
            clazz.setRelation("waiting");
            mClasses.set(mClasses.indexOf(clazz), clazz);
            mView.notifyDataAllChanged(mClasses);
        }
    }

    /** ========================================================================================
     ** ClassUpdateObservable
     =========================================================================================== **/
    public void registerObserver() {
        // Pair with removeObserver, because the singleton keeps a reference to this presenter
        // until it is removed.
        observable.addObserver(this);
    }

    public void removeObserver() {
        observable.deleteObserver(this);
    }

    /**
     * Ignores both arguments and reads the flag from the stored singleton; when the flag is 1, the
     * whole list reloads from the first page.
     */
    @Override
    public void update(Observable o, Object data){
        if (1 == observable.getUpdate()) {
            refresh();
        }
    }

    /**
     * Uses the injected root context to broadcast the class-update action with update set to 1,
     * the same value that update checks on the observable.
     */
    private void updateClassGlobally() {

        Intent intent = new Intent("com.classtong.observe.class_update_receiver");
        intent.putExtra("update", 1);
        context.sendBroadcast(intent);

    }
}
