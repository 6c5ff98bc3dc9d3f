/*
 * Presents one class's profile screen: it loads the class from the class service, decides from
 * membership, the session's admin check and openness what the view draws, and runs the join,
 * accept-invitation and decline requests. Every request is added to one CompositeSubscription
 * created in loadBean and cancelled by unsubscribeAll, and each result or error becomes calls on
 * the ClassView. Membership actions redraw the view with the new relation before the server
 * answers and set the relation back on failure, while success sends a broadcast. setModel must run
 * before refresh, since refresh reads mClass's id, and setView must run before any response
 * arrives. When the loaded class's school grade differs from the user's, the view is asked to
 * offer it, and updateSchoolGrade then saves the grade computed during that check.
 */
package com.Lornetor.view.profile.clazz;

import android.content.Context;
import android.content.Intent;

import com.Lornetor.R;
import com.Lornetor.model.Clazz;
import com.Lornetor.model.School;
import com.Lornetor.model.Target;
import com.Lornetor.model.User;
import com.Lornetor.request_client.RequestError;
import com.Lornetor.request_client.service.ClassService;
import com.Lornetor.request_client.service.SchoolService;
import com.Lornetor.request_client.service.UserService;
import com.Lornetor.session.Session;
import com.Lornetor.utils.CLog;
import com.Lornetor.utils.MessageUtils;
import com.Lornetor.utils.RequestUtils;

import java.util.HashMap;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

@EBean
public class ClassPresenter {
    /**
     * Used to read the school_grades string array and to send the class update broadcast.
     */
    @RootContext
    Context context;

    @Bean
    UserService userService;
    @Bean
    SchoolService schoolService;
    @Bean
    ClassService classService;

    /**
     * Holds every request started here; in RxJava 1 a CompositeSubscription that has been
     * unsubscribed unsubscribes anything added later at once, so a fresh one from loadBean is
     * needed before new requests can run.
     */
    private CompositeSubscription subscriptions;

    /**
     * Receives all drawing calls with no null check, so it must be set before any request
     * completes.
     */
    private ClassView mView;
    /**
     * Replaced whole by each refresh result; the membership actions change its relation in place.
     */
    private Clazz mClass;

    /**
     * Set by checkShowSchoolGrade, first as the raw sum and then clamped when the prompt is shown;
     * updateSchoolGrade sends and stores this value.
     */
    private int tGrade;
    /**
     * One-shot flag: refresh clears it once the prompt is shown, so later refreshes skip the
     * prompt unless refresh(true) or init(true) sets it again.
     */
    private boolean isShowSchoolGrade;
    private School mSchool;

    /**
     * Built by checkShowSchoolGrade only when it returns true, then turned into display text by
     * MessageUtils.
     */
    private String schoolGrade;

    @AfterInject
    public void loadBean() {
        subscriptions = new CompositeSubscription();
    }

    /**
     * Cancels all pending requests; no new request runs until loadBean makes a new holder.
     */
    void unsubscribeAll() {
        subscriptions.unsubscribe();
    }

    public void setView(ClassView mView) {
        this.mView = mView;
    }

    /**
     * Converts the generic Target into a Clazz whose id refresh uses for its request.
     */
    public void setModel(Target clazz) {
        mClass = Clazz.convert(clazz);
    }

    public Clazz getClazz() {
        return mClass;
    }

    /**
     * Takes a class already in hand without a network call, draws the header and content fragment,
     * and broadcasts the change; title and footer are not redrawn here.
     */
    void applyClazz(Clazz clazz) {
        mClass = clazz;
        mView.drawHeader(mClass);
        mView.putFragment(mClass);
        updateClassGlobally();
    }

    /**
     * Stores the grade-prompt flag and starts the first load.
     */
    public void init(boolean isShowSchoolGrade) {
        CLog.e("classPresenter init isShowSchoolGrade : " + isShowSchoolGrade);
        this.isShowSchoolGrade = isShowSchoolGrade;
        refresh();
    }

    public void refresh(boolean isShowSchoolGrade) {
        this.isShowSchoolGrade = isShowSchoolGrade;
        refresh();
    }

    /**
     * Fetches the class by the current mClass id and picks one of three screens from the result;
     * each failure goes to onRefreshFailed.
     */
    public void refresh() {
        subscriptions.add(
                RequestUtils
                        .<Clazz>apply(classService.getClazz(mClass.getId()))
                        .subscribe(new Action1<Clazz>() {
                            @Override
                            public void call(Clazz clazz) {
                                onClassLoaded(clazz);
                            }

                            public void onClassLoaded(Clazz clazz) {
                                mClass = clazz;
                                // Members and admins get the full screen plus the waiting-member
                                // count, open classes get the same screen without that count, and
                                // any other class sends the view straight to its about page.
                                if (mClass.isJoined() || Session.sharedManager().isLornetorAdmin()) {
                                    mView.drawHeader(mClass);
                                    mView.showTitle(mClass.getClassName());
                                    mView.refresh(mClass);
                                    mView.drawFooter(mClass);
                                    waitingMembers();
                                } else if (mClass.isOpenClass()) {
                                    mView.drawHeader(mClass);
                                    mView.showTitle(mClass.getClassName());
                                    mView.refresh(mClass);
                                    mView.drawFooter(mClass);
                                } else {
                                    mView.moveToAboutDirectly(mClass);
                                }

                                // The && short-circuit runs checkShowSchoolGrade only while the
                                // flag is set, and it runs in all three branches, including the
                                // about-page one.
                                if (isShowSchoolGrade && checkShowSchoolGrade()) {
                                    // Cleared before showing so the prompt appears once per flag.
                                    isShowSchoolGrade = false;
                                    mView.showSchoolGrade(MessageUtils.getSchoolGrade(
                                            context, schoolGrade), Session.sharedManager().getUser().hasSchoolGrade());
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                onRefreshFailed(throwable);
                            }

                            public void onRefreshFailed(Throwable throwable) {
                                // CANCEL and RETRY are ignored, RE_LOGIN asks the view to log in
                                // again, other codes show the server message, and any
                                // non-RequestError shows the fixed "local_error" key.
                                if (throwable instanceof RequestError) {
                                    RequestError e = (RequestError) throwable;
                                    switch (e.getCode()) {
                                        case CANCEL:
                                        case RETRY:
                                            break;
                                        case RE_LOGIN:
                                            mView.relogin();
                                            break;
                                        default:
                                            mView.showError(e.getMessage());
                                            break;
                                    }
                                } else {
                                    mView.showError("local_error");
                                }
                            }
                        })
        );
    }

    /**
     * Example: a class grade of 2 at a school with admission age 7 gives tGrade = 2 + 7 - 1 = 8,
     * which is then checked against the user's school and grade.
     */
    private boolean checkShowSchoolGrade() {
        User user = Session.sharedManager().getUser();
        mSchool = mClass.getSchool();
        tGrade = mClass.getGrade() + mSchool.getAdmissionAge() - 1;
        boolean isSameSchoolGrade =
                user.isSameSchoolGrade(mSchool.getId(), tGrade);

        // The prompt is offered only when the user is not already at this school grade and the
        // class reports a valid one; when false, tGrade keeps the unclamped sum.
        boolean shouldShow = !isSameSchoolGrade && mClass.hasValidSchoolGrade();
        if (shouldShow) {
            String[] schoolGrades = context.getResources().getStringArray(R.array.school_grades);
            // the school_grades array starts at grade 6; clamp into its range
            tGrade =  Math.max(6, Math.min(tGrade, (6 + schoolGrades.length) - 1));
            // With tGrade 8 the label uses schoolGrades[2]; a raw 4 is raised to 6 and uses index
            // 0, and a value past the top becomes 6 + length - 1, the last index.
            schoolGrade = mSchool.getName() + " " + schoolGrades[tGrade - 6];
        }

        return shouldShow;
    }

    /**
     * Fetches the number of membership candidates, stores it on mClass and redraws the header;
     * refresh calls this only for members and admins.
     */
    private void waitingMembers() {
        subscriptions.add(
                RequestUtils
                        .<Integer>apply(classService.getClassMemberCandidatesCount(mClass.getId()))
                        .subscribe(new Action1<Integer>() {
                            @Override
                            public void call(Integer integer) {
                                onWaitingMembersLoaded(integer);
                            }

                            public void onWaitingMembersLoaded(Integer integer) {
                                // Writes onto whatever object mClass holds when the response
                                // arrives.
                                mClass.setWatingMembers(integer);
                                mView.drawHeader(mClass);
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                onWaitingMembersFailed(throwable);
                            }

                            // Same error handling as onRefreshFailed; the count in the header
                            // stays as it was.
                            public void onWaitingMembersFailed(Throwable throwable) {
                                if (throwable instanceof RequestError) {
                                    RequestError error = (RequestError) throwable;
                                    switch (error.getCode()) {
                                        case RETRY:
                                        case CANCEL:
                                            break;
                                        case RE_LOGIN:
                                            mView.relogin();
                                            break;
                                        default:
                                            mView.showError(error.getMessage());
                                            break;
                                    }
                                } else {
                                    mView.showError("local_error");
                                }
                            }
                        })
        );
    }

    /**
     * Marks the class joined and redraws header and footer at once, before the join request is
     * answered.
     */
    void requestJoin() {
        mClass.setRelation("joined");
        mView.drawHeader(mClass);
        mView.drawFooter(mClass);

        HashMap<String, String> params = new HashMap<>();
        // Joins with the student role; acceptInvitation sends the same request.
        params.put("role", "student");
        subscriptions.add(
                RequestUtils
                        .<Void>apply(classService.joinClass(mClass.getId(), params))
                        .subscribe(new Action1<Void>() {
                            @Override
                            public void call(Void aVoid) {
                                onJoinSucceeded(aVoid);
                            }

                            // After a join the broadcast goes out and refresh reloads the class,
                            // so the server's relation replaces the local "joined".
                            public void onJoinSucceeded(Void aVoid) {
                                updateClassGlobally();
                                refresh();
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                onJoinFailed(throwable);
                            }

                            public void onJoinFailed(Throwable throwable) {
                                if (throwable instanceof RequestError) {
                                    RequestError e = (RequestError) throwable;
                                    switch (e.getCode()) {
                                        case CANCEL:
                                        case RETRY:
                                            break;
                                        case RE_LOGIN:
                                            mView.relogin();
                                            break;
                                        default:
                                            mView.showError(e.getMessage());
                                            break;
                                    }
                                } else {
                                    mView.showError("local_error");
                                }

                                // Runs after any error, including CANCEL and RETRY, so the screen
                                // falls back to not joined.
                                mClass.setRelation("none");
                                mView.drawHeader(mClass);
                                mView.drawFooter(mClass);
                            }
                        })
        );
    }

    /**
     * Identical request to requestJoin; only the relation restored on failure differs, "invited"
     * instead of "none".
     */
    void acceptInvitation() {
        mClass.setRelation("joined");
        mView.drawHeader(mClass);
        mView.drawFooter(mClass);

        HashMap<String, String> params = new HashMap<>();
        params.put("role", "student");
        subscriptions.add(
                RequestUtils
                        .<Void>apply(classService.joinClass(mClass.getId(), params))
                        .subscribe(new Action1<Void>() {
                            @Override
                            public void call(Void aVoid) {
                                onInvitationAccepted(aVoid);
                            }

                            public void onInvitationAccepted(Void aVoid) {
                                updateClassGlobally();
                                refresh();
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                onAcceptFailed(throwable);
                            }

                            public void onAcceptFailed(Throwable throwable) {
                                if (throwable instanceof RequestError) {
                                    RequestError e = (RequestError) throwable;
                                    switch (e.getCode()) {
                                        case CANCEL:
                                        case RETRY:
                                            break;
                                        case RE_LOGIN:
                                            mView.relogin();
                                            break;
                                        default:
                                            mView.showError(e.getMessage());
                                            break;
                                    }
                                } else {
                                    mView.showError("local_error");
                                }

                                // Returns the screen to the pending-invitation state so the user
                                // can try again.
                                mClass.setRelation("invited");
                                mView.drawHeader(mClass);
                                mView.drawFooter(mClass);
                            }
                        })
        );
    }

    /**
     * Marks the relation "none" right away and then asks the server to reject the invitation.
     */
    void declineInvitation() {
        mClass.setRelation("none");
        mView.drawHeader(mClass);
        mView.drawFooter(mClass);
        subscriptions.add(
                RequestUtils
                        .<Void>apply(classService.rejectClassInvitation(mClass.getId()))
                        .subscribe(new Action1<Void>() {
                            @Override
                            public void call(Void aVoid) {
                                onInvitationDeclined(aVoid);
                            }

                            public void onInvitationDeclined(Void aVoid) {
                                // Success only broadcasts; the class is not reloaded, so the local
                                // "none" stays.
                                updateClassGlobally();
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                onDeclineFailed(throwable);
                            }

                            public void onDeclineFailed(Throwable throwable) {
                                if (throwable instanceof RequestError) {
                                    RequestError e = (RequestError) throwable;
                                    switch (e.getCode()) {
                                        case CANCEL:
                                        case RETRY:
                                            break;
                                        case RE_LOGIN:
                                            mView.relogin();
                                            break;
                                        default:
                                            mView.showError(e.getMessage());
                                            break;
                                    }
                                } else {
                                    mView.showError("local_error");
                                }

                                // On any failure the invitation is shown as pending again.
                                mClass.setRelation("invited");
                                mView.drawHeader(mClass);
                                mView.drawFooter(mClass);
                            }
                        })
        );
    }

    /**
     * Broadcasts an intent with extra "update" = 1 so receivers registered for this action can
     * reload their class data; applyClazz and the join, accept and decline successes call it.
     */
    private void updateClassGlobally() {
        Intent intent = new Intent("com.classtong.observe.class_update_receiver");
        intent.putExtra("update", 1);

        context.sendBroadcast(intent);
    }

    /**
     * Sends the current class's school id and tGrade to update the user; tGrade is whatever the
     * last checkShowSchoolGrade computed, so this belongs after the prompt raised by refresh.
     */
    public void updateSchoolGrade() {
        mView.showLoading();

        final School school = mClass.getSchool();
        HashMap<String, String> params = new HashMap<>();
        params.put("school_id", school.getId());
        params.put("t_grade", String.valueOf(tGrade));
        subscriptions.add(
                RequestUtils.<Void>apply(userService.updateUser(params))
                        .subscribe(new Action1<Void>() {
                                       @Override
                                       public void call(Void aVoid) {
                                           onSchoolGradeUpdated(aVoid);
                                       }

                                       // Mirrors the saved school and grade into the session user
                                       // so later checks compare against them.
                                       public void onSchoolGradeUpdated(Void aVoid) {
                                           User user = Session.sharedManager().getUser();
                                           user.setGrade(tGrade);
                                           user.setSchool(school);
                                           Session.sharedManager().setUser(user);
                                           subscribeSchool();
                                       }
                                   },
                                new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        onSchoolGradeUpdateFailed(throwable);
                                    }

                                    // Hides loading and asks the view to offer a retry before
                                    // reporting; only CANCEL is silent, so RETRY and RE_LOGIN show
                                    // their message here.
                                    public void onSchoolGradeUpdateFailed(Throwable throwable) {
                                        mView.hideLoading();
                                        mView.retryToUpdateSchoolGrade();
                                        if (throwable instanceof RequestError) {
                                            RequestError e = (RequestError) throwable;
                                            switch (e.getCode()) {
                                                case CANCEL:
                                                    break;
                                                default:
                                                    mView.showError(e.getMessage());
                                                    break;
                                            }
                                        } else {
                                            mView.showError("local_error");
                                        }
                                    }
                                })
        );
    }

    /**
     * End of the successful grade update: only hides the loading indicator.
     */
    private void subscribeSchool() {
        mView.hideLoading();
    }
}
