/*
 * Keeps the school and grade a user is picking on a profile settings screen, fills them in from
 * the session user, and saves them to the server. The bound UserDetailView receives the contents,
 * the hint text, errors and a result, either cancel or refresh. Saving sends school_id and t_grade
 * through userService.updateUser. On success the session user is replaced, two ad call timers are
 * reset, and schoolService.subscribe runs; that call ends in setResultRefresh whether it succeeds
 * or fails. Every request goes into one CompositeSubscription, so unsubscribeAll drops all pending
 * callbacks. setView must be called before loadUserSchoolGrade or saveSchoolGrade, because both
 * call the view.
 */
package com.Lornetor.view.settings.profile.school_grade;

import android.content.Context;

import com.Lornetor.R;
import com.Lornetor.model.School;
import com.Lornetor.model.User;
import com.Lornetor.request_client.RequestError;
import com.Lornetor.request_client.service.SchoolService;
import com.Lornetor.request_client.service.UserService;
import com.Lornetor.session.Session;
import com.Lornetor.utils.AppUtils;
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

import unnamed.UserDetailView;

@EBean
public class SchoolGradePresenter {

    /**
     * data bindings
     */
    @RootContext Context context;
    @Bean UserService userService;
    @Bean SchoolService schoolService;

    /**
     * local components
     */
    private CompositeSubscription subscriptions;
    /**
     * Receives every display and result call, and stays null until setView is called.
     */
    private UserDetailView mSchoolGradeView;
    /**
     * Session user read once in loadBean. saveSchoolGrade changes this same object before the
     * server answers and puts the old values back if the request fails.
     */
    private User user;

    private School school;
    /**
     * Zero-based index into the grade list, where -1 means no grade is chosen. The stored grade is
     * gradeIndex + 6, so index 0 is grade 6 and index 3 is grade 9.
     */
    private int gradeIndex = -1;

    @AfterInject
    public void loadBean() {
        // In RxJava 1 a CompositeSubscription that has been unsubscribed also unsubscribes
        // anything added to it later, so only a new one, as built again here through rebind, can
        // carry fresh requests.
        subscriptions = new CompositeSubscription();

        user = Session.sharedManager().getUser();
    }

    void unsubscribeAll() {
        subscriptions.unsubscribe();
    }

    public void setView(UserDetailView view) {
        mSchoolGradeView = view;
    }

    void setSchool(School school) {
        this.school = school;
    }

    void setGradeIndex(int index) {
        this.gradeIndex = index;
    }

    /**
     * True only when both a school and a grade have been picked, whether by the setters or by
     * loadUserSchoolGrade.
     */
    boolean hasSchoolAndGrade() {
        return school != null && gradeIndex != -1;
    }

    /**
     * Fills in the fields only when the user has a school with a non-empty name and a non-zero
     * grade; for example a stored grade of 8 gives gradeIndex 2. In every other case the fields
     * keep what the setters put there, and the hint is shown either way.
     */
    void loadUserSchoolGrade() {
        if( user.getSchool() != null && Validation.isNotEmpty(user.getSchool().getName())
                && user.getGrade() != 0 ) {

            school = user.getSchool();
            // grades are stored offset by 6 from the list index
            gradeIndex = user.getGrade() - 6;

            mSchoolGradeView.displayContents(user);
        }

        CLog.e("user tgrade : " + user.getGrade());
        CLog.e("gradeIndex : " + gradeIndex);

        mSchoolGradeView.displayMessage(getHint());
    }

    /**
     * Reads the role from the current session user, not from the cached field. "teacher" and
     * "parent" get their own text, and any other role, including an empty one, gets the student
     * text.
     */
    private String getHint() {
        User user = Session.sharedManager().getUser();

        if( Validation.isNotEmpty(user.getRole()) ) {
            switch (user.getRole()) {
                case "teacher": return context.getString(R.string.message_profile_school_grade_teacher);
                case "parent":  return context.getString(R.string.message_profile_school_grade_parent);
            }
        }
        return context.getString(R.string.message_profile_school_grade_student);
    }

    /**
     * Matches on school id and stored grade. A grade of 0 means nothing is saved, so it never
     * matches. For example, the same id with grade 7 and gradeIndex 1 gives 7 == 1 + 6, which is
     * true, so no request is sent.
     */
    private boolean isSameSchoolGrade(School current, int grade) {
        return current != null && Validation.isNotEmpty(current.getId()) &&
                current.getId().equals(school.getId()) && grade != 0 && grade == gradeIndex + 6;
    }

    /**
     * school must be non-null here, because its id is read both for the comparison and for the
     * request parameters.
     */
    void saveSchoolGrade() {
        final School previousSchool = user.getSchool();
        final int previousGrade = user.getGrade();

        // Nothing has changed, so the screen closes as cancelled and no request is made.
        if(isSameSchoolGrade(previousSchool, previousGrade)) {
            mSchoolGradeView.setResultCancel();
        } else {
            // The user object is changed before the request so the session can store it as-is on
            // success; previousSchool and previousGrade were taken above so the error path can
            // undo this.
            user.setSchool(school);
            user.setGrade(gradeIndex + 6);

            HashMap<String, String> params = new HashMap<>();
            params.put("school_id", school.getId());
            params.put("t_grade", String.valueOf(gradeIndex + 6));
            subscriptions.add(RequestUtils.apply(userService.updateUser(params)).subscribe(new Action1<Void>() {
                @Override
                public void call(Void aVoid) {
                    onSuccess(aVoid);
                }
                public void onSuccess(Void aVoid) {
                    Session.sharedManager().resetAdCallTimer("post_ad");
                    Session.sharedManager().resetAdCallTimer("noticeboard_ad");
                    // The session user is replaced only after the server accepts the update. The
                    // school subscription runs next, so the screen gets its result only after that
                    // second call finishes.
                    Session.sharedManager().setUser(user);
                    subscribeSchool();
                }
            },new Action1<Throwable>(){
                @Override
                public void call(Throwable throwable){
                    onError(throwable);
                }
                public void onError(Throwable e){
                    // Puts back the values changed before the request, so the cached user matches
                    // the server again.
                    user.setSchool(previousSchool);
                    user.setGrade(previousGrade);

                    // The cast expects a RequestError. CONFLICT closes the screen as cancelled,
                    // CANCEL is ignored without any message, and any other code shows the error's
                    // message.
                    RequestError error = (RequestError) e;
                    switch( error.getCode() ) {
                        case CONFLICT:
                            mSchoolGradeView.setResultCancel();
                            break;
                        case CANCEL:
                            break;
                        default: mSchoolGradeView.showError(error.getMessage()); break;
                    }
                }
            }));
        }
    }

    /**
     * Runs only after a successful user update. The screen is told to refresh even when this call
     * fails, because the new grade is already saved; the failure is only printed.
     */
    private void subscribeSchool() {
        subscriptions.add(RequestUtils.apply(schoolService.subscribe(school.getId()))
                .subscribe(new Action1<Void>(){
                    @Override
                    public void call(Void aVoid){
                        onSuccess(aVoid);
                    }
                    public void onSuccess(Void aVoid){
                        mSchoolGradeView.setResultRefresh();
                    }
                }, new Action1<Throwable>(){
                    @Override
                    public void call(Throwable throwable){
                        onError(throwable);
                    }
                    public void onError(Throwable e){
                        AppUtils.printStackTrace(e);
                        mSchoolGradeView.setResultRefresh();
                    }
                }));
    }
}
