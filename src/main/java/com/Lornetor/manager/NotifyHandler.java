/*
 * Turns a tapped notification into an open screen. executeNotification branches on the
 * notification's target type, and for post, user and class targets it branches again on the
 * notification's type. User profiles, class profiles and the notice board open at once from the
 * stored target id. Every other target first fetches its model through a service and starts the
 * activity in the success callback. Each fetch is added to one shared CompositeSubscription so
 * that unsubscribe can drop any that are still pending, and failures go to handleError, which
 * shows a toast. The class also keeps an in-memory unread counter that callers set, bump, clear
 * and test.
 */
package com.Lornetor.manager;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.Lornetor.consts.Constants;
import com.Lornetor.model.Clazz;
import com.Lornetor.model.Ment;
import com.Lornetor.model.Notification;
import com.Lornetor.model.PhotoMent;
import com.Lornetor.model.School;
import com.Lornetor.model.Target;
import com.Lornetor.model.Ting;
import com.Lornetor.model_list.PhotoMents;
import com.Lornetor.request_client.RequestError;
import com.Lornetor.request_client.service.ClassService;
import com.Lornetor.request_client.service.PostService;
import com.Lornetor.request_client.service.SchoolService;
import com.Lornetor.request_client.service.TingService;
import com.Lornetor.utils.AppUtils;
import com.Lornetor.utils.CLog;
import com.Lornetor.utils.ImageUtils;
import com.Lornetor.utils.RequestUtils;
import com.Lornetor.utils.validator.Validation;
import com.Lornetor.view.counseling.enter.EnterActivity_;
import com.Lornetor.view.main.TabActivity_;
import com.Lornetor.view.members.MembersActivity_;
import com.Lornetor.view.ment.detail.MentActivity_;
import com.Lornetor.view.ment.photo.PhotoActivity_;
import com.Lornetor.view.profile.clazz.ClassActivity_;
import com.Lornetor.view.profile.user.UserActivity_;
import com.Lornetor.view.school.SchoolActivity_;
import com.Lornetor.view.ting.clazz.ClassTingsActivity_;
import com.Lornetor.view.ting.tingclazz.TingActivity_;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * As an AndroidAnnotations singleton bean, this class is built once by the generated
 * NotifyHandler_, which fills the injected fields below with the application context and the
 * service singletons.
 */
@EBean(scope = EBean.Scope.Singleton)
public class NotifyHandler {

    /**
     * This is the application context supplied by NotifyHandler_. Every activity start below adds
     * FLAG_ACTIVITY_NEW_TASK because Android requires that flag when an activity is started from a
     * context that is not an Activity.
     */
    @RootContext
    Context context;

    @Bean
    SchoolService schoolService;

    @Bean
    ClassService classService;

    @Bean
    PostService postService;

    @Bean
    TingService tingService;

    /**
     * Holds every in-flight fetch. It is created in initSubscriptions and swapped for a fresh
     * composite by unsubscribe, so it is null only before injection finishes.
     */
    private CompositeSubscription subscriptions;

    /**
     * Lives only in this field, so it starts at zero whenever the singleton is created and is
     * changed only through the five methods below.
     */
    private int notificationCounts;

    /**
     * Runs once after injection, as the last step of NotifyHandler_.init_, so subscriptions exists
     * before any fetch method adds to it.
     */
    @AfterInject
    void initSubscriptions() {
        subscriptions = new CompositeSubscription();
    }

    /**
     * Overwrites the count with no range check. A negative value is kept as given, and
     * hasNotiCounts then reports true for it.
     */
    public void setNotiCounts(int notificationCounts){
        this.notificationCounts = notificationCounts;
    }

    public int getNotiCounts() {
        return notificationCounts;
    }


    /**
     * Adds one per call; for example, three arrivals after clearCount leave the count at 3.
     */
    public void updateCounts() {
        notificationCounts++;
    }


    public void clearCount() {
        notificationCounts = 0;
    }

    /**
     * Returns true for any non-zero value, negative ones included.
     */
    public boolean hasNotiCounts() {
        return notificationCounts != 0;
    }


    /**
     * In RxJava 1, unsubscribing a CompositeSubscription is permanent. Anything added later is
     * unsubscribed at once, so a fresh composite replaces it for fetches started after this call.
     */
    public void unsubscribe() {
        // The null check covers a call made before initSubscriptions has run.
        if(subscriptions != null) {
            subscriptions.unsubscribe();
            subscriptions = new CompositeSubscription();
        }

    }


    /**
     * Returns without doing anything for a null notification or one whose target type is empty.
     * Unknown target types match no case and also do nothing. For example, target type "photo"
     * fetches that photo post and then opens the photo viewer on it.
     */
    public void executeNotification(Notification notification) {
        if(notification == null || !Validation.isNotEmpty(notification.getTargetType()))
            return;

        // A switch on a String compares with equals, so matching is case-sensitive: "Post" would
        // not reach the post branch.
        switch(notification.getTargetType()) {

            case "post":
                CLog.e("post, notification : " + notification);
                executePostType(notification);
                break;

            case "user":
                CLog.e("user");
                executeUserType(notification);
                break;

            case "class":
                CLog.e("class");
                executeClassType(notification);
                break;

            case "school":
                CLog.e("school");
                moveSchoolPage(notification.getTargetId());
                break;

            case "tingclass":
                CLog.e("tingclass");
                getTing(notification.getTargetId());
                break;

            case "photo":
                CLog.e("photo");
                getPhoto(notification.getTargetId());
                break;

            case "notice":
                CLog.e("notice");
                moveNoticeboardPage();
                break;
        }
    }


    /**
     * Both counseling notification types lead to the counseling entry screen, and every other post
     * type opens the plain post detail. getType() must not be null here, because a switch on a
     * null String throws NullPointerException.
     */
    private void executePostType(Notification notification) {
        switch(notification.getType()) {
            case "new_secret_counseling_ment":
            case "new_reply_to_counseling_letter":
                moveCounselingEnter(notification.getTargetId());
                break;

            default:
                CLog.e("move ment detail");
                moveMentDetail(notification.getTargetId());
        }
    }

    /**
     * Membership accept, reject and waiting events open the class's member list, a ting request
     * opens the class's ting list, and any other type opens the class profile. As above, a null
     * type throws NullPointerException.
     */
    private void executeClassType(Notification notification) {
        switch(notification.getType()) {
            case "accept_class_member":
            case "reject_class_member":
            case "class_new_waiting":
                moveToMemberPage(notification.getTargetId());
                break;

            case "ting_request":
                moveToLorneTor(notification.getTargetId());
                break;

            default:
                moveClassPage(notification.getTargetId());
                break;
        }
    }


    /**
     * Every user notification opens the user profile. The new_mentoring_request case only breaks
     * out of the switch, so it reaches the same call after it.
     */
    private void executeUserType(Notification notification) {
        switch(notification.getType()) {
            case "new_mentoring_request":
                break;
        }
        moveUserPage(notification.getTargetId());
    }


    /**
     * Opens the profile straight from the id without a fetch, so the Target carries only that id.
     * Nothing happens when context is null.
     */
    private void moveUserPage(String id) {
        if(this.context != null) {
            Target target = new Target();
            target.setId(id);
            UserActivity_.intent(context).target(target)
                    .flags(Intent.FLAG_ACTIVITY_NEW_TASK).start();
        }
    }


    /**
     * Opens the class profile from the id alone, with no fetch; nothing happens when context is
     * null.
     */
    private void moveClassPage(String id) {
        if(this.context != null) {
            Target target = new Target();
            target.setId(id);
            ClassActivity_.intent(context).target(target)
                    .flags(Intent.FLAG_ACTIVITY_NEW_TASK).start();
        }
    }


    /**
     * CLEAR_TOP together with NEW_TASK closes any activities above an existing TabActivity and
     * delivers this intent to it, instead of stacking a second copy.
     */
    private void moveNoticeboardPage() {
        if(context != null)
            TabActivity_.intent(context).action(Constants.ACTION_NOTICEBOARD_TAB)
                    .flags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK).start();
    }

    // Target SchoolPage
    private void moveSchoolPage(String id) {
        // Fetches the school first because SchoolActivity receives a Target converted from the
        // full School object, not just the id. Keeping the subscription lets unsubscribe cancel
        // the fetch before the screen opens.
        subscriptions.add(RequestUtils.apply(schoolService.getSchool(id))
                .subscribe(new Action1<School>() {
                    @Override
                    public void call(School school) {
                        SchoolActivity_.intent(context).target(Target.convert(school))
                                .flags(Intent.FLAG_ACTIVITY_NEW_TASK).start();

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleError(throwable);
                    }
                }));
    }


    // move to member page
    private void moveToMemberPage(String id) {
        // Needs the whole Clazz because MembersActivity takes the class object itself rather than
        // a Target.
        subscriptions.add(RequestUtils.apply(classService.getClazz(id))
                .subscribe(new Action1<Clazz>() {
                    @Override
                    public void call(Clazz clazz) {
                        MembersActivity_.intent(context).clazz(clazz)
                                .flags(Intent.FLAG_ACTIVITY_NEW_TASK).start();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleError(throwable);
                    }
                }));
    }


    /**
     * Loads the post and opens its detail flagged as neither coming from the newsfeed nor being a
     * photo post. The logs "1", "2" and "3" mark the request start, success and failure.
     */
    private void moveMentDetail(String id) {
        CLog.e("1");
        subscriptions.add(RequestUtils.apply(postService.getMent(id))
                .subscribe(new Action1<Ment>() {
                    @Override
                    public void call(Ment ment) {
                        CLog.e("2");
                        MentActivity_.intent(context).ment(ment).fromNewsfeed(false).isPhotoMent(false)
                                .flags(Intent.FLAG_ACTIVITY_NEW_TASK).start();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        CLog.e("3");
                        handleError(throwable);
                    }
                }));
    }


    /**
     * Uses the same two flags as the notice board, so an EnterActivity already in the task is
     * brought forward and anything above it is cleared.
     */
    private void moveCounselingEnter(String id) {
        subscriptions.add(RequestUtils.apply(postService.getMent(id))
                .subscribe(new Action1<Ment>() {
                    @Override
                    public void call(Ment ment) {
                        // The counseling room asks for the password before it shows the post.
                        EnterActivity_.intent(context).ment(ment)
                                .flags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK).start();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleError(throwable);
                    }
                }));
    }


    /**
     * Fetches the class and opens its ting list with startForResult and Constants.REQUEST_CODE.
     */
    private void moveToLorneTor(String id) {
        subscriptions.add(RequestUtils.apply(classService.getClazz(id))
                .subscribe(new Action1<Clazz>() {
                    @Override
                    public void call(Clazz clazz) {
                        ClassTingsActivity_.intent(context).clazz(clazz)
                                .flags(Intent.FLAG_ACTIVITY_NEW_TASK).startForResult(Constants.REQUEST_CODE);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleError(throwable);
                    }
                }));
    }


    /**
     * Fetches the ting and opens TingActivity with a Target converted from it.
     */
    private void getTing(String id) {
        subscriptions.add(RequestUtils.apply(tingService.getTing(id))
                .subscribe(new Action1<Ting>() {
                    @Override
                    public void call(Ting ting) {
                        TingActivity_.intent(context).target(Target.convert(ting)).flags(Intent.FLAG_ACTIVITY_NEW_TASK).start();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleError(throwable);
                    }
                }));
    }


    /**
     * Fetches the photo post, then clears and re-saves the photo cache under the post's id before
     * opening the viewer. This way no entries from an earlier visit to the same id remain when
     * PhotoActivity opens with only that id, position 0 and fromAlbum set to false.
     */
    private void getPhoto(String id) {
        subscriptions.add(RequestUtils.apply(postService.getPhotoMent(id))
                .subscribe(new Action1<PhotoMent>() {
                    @Override
                    public void call(PhotoMent ment) {
                        ImageUtils.clearPhotoRealms(ment.getId());
                        ImageUtils.savePhotoRealms(ment.getId(), PhotoMents.convert(ment));
                        PhotoActivity_.intent(context).id(ment.getId()).
                                fromAlbum(false).position(0).
                                flags(Intent.FLAG_ACTIVITY_NEW_TASK).start();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleError(throwable);
                    }
                }));
    }


    /**
     * Always logs the stack trace first. A RequestError with code RE_LOGIN shows the refresh_error
     * text, CANCEL and RETRY stay silent, and any other code shows the error's own message. A
     * throwable of any other class shows the local_error text.
     */
    private void handleError(Throwable throwable) {
        AppUtils.printStackTrace(throwable);

        if(throwable instanceof RequestError) {
            RequestError error = (RequestError) throwable;

            // A switch on an enum throws NullPointerException if getCode() returns null.
            switch(error.getCode()) {
                case RE_LOGIN:
                    String message = RequestUtils.getMessage("refresh_error", context);
                    Toast.makeText(this.context, message, Toast.LENGTH_SHORT).show();
                    return;

                case CANCEL:
                case RETRY:
                    return;
            }

            Toast.makeText(this.context, error.getMessage(), Toast.LENGTH_SHORT).show();
            return;
        }

        String message = RequestUtils.getMessage("local_error", this.context);
        Toast.makeText(this.context, message, Toast.LENGTH_SHORT).show();
    }

}
