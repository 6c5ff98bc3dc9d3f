/*
 * Routes a tapped notification to the screen for its target. executeNotification dispatches on the
 * target type. Some branches open an activity directly; others first fetch the target through
 * Client and navigate from the listener's onComplete. All navigation uses the activity held weakly
 * by with(), so with must be called before executeNotification. The shared instance also keeps an
 * in-memory notification counter that callers set, increment, test and clear.
 */
package com.Lornetor.manager;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;

import com.Lornetor.consts.Constants;
import com.Lornetor.model.Clazz;
import com.Lornetor.model.Gallery;
import com.Lornetor.model.Ment;
import com.Lornetor.model.Notification;
import com.Lornetor.model.Target;
import com.Lornetor.model.Ting;
import com.Lornetor.request_client.Client;
import com.Lornetor.request_client.Listener;
import com.Lornetor.session.Session;
import com.Lornetor.utils.CLog;
import com.Lornetor.utils.validator.Validation;
import com.Lornetor.view.admin.AdminLorneTorActivity_;
import com.Lornetor.view.admin.AdminMemberActivity_;
import com.Lornetor.view.comment.CommentActivity_;
import com.Lornetor.view.counseling.CounselingActivity_;
import com.Lornetor.view.main.TabActivity;
import com.Lornetor.view.main.TabActivity_;
import com.Lornetor.view.mentoring.MentoringActivity_;
import com.Lornetor.view.mentors.MentorsActivity_;
import com.Lornetor.view.photo.FullScreenPhotoActivity_;
import com.Lornetor.view.profile.clazz.ClassActivity_;
import com.Lornetor.view.profile.user.UserActivity_;

import java.lang.ref.WeakReference;

public class NotifyManager {

    /**
     * Volatile so the double-checked locking in getManager publishes a fully constructed instance
     * to other threads.
     */
    private static volatile NotifyManager manager           = null;

    /**
     * Weak so the shared manager does not keep a finished activity alive. It stays null until
     * with() is called, and the navigation methods call get() on it without checking the reference
     * itself.
     */
    private WeakReference<Activity>       weakActivity      = null;
    private int                           notificationCounts;

    /**
     * The first check skips locking once the instance exists. The second check, inside the lock,
     * stops two threads that both saw null from each creating a manager.
     */
    public static NotifyManager getManager() {
        if (manager == null) {
            synchronized (NotifyManager.class) {
                if (manager == null) {
                    manager = new NotifyManager();
                }
            }
        }
        return manager;
    }

    public void setNotiCounts(int notificationCounts) {
        this.notificationCounts = notificationCounts;
    }

    public int getNotiCounts() {
        return notificationCounts;
    }

    /**
     * Adds one per call with no upper bound; clearCount or setNotiCounts resets it.
     */
    public void updateCounts() {
        notificationCounts++;
    }

    public void clearCount() {
        this.notificationCounts = 0;
    }

    /**
     * True for any nonzero value, including a negative number passed to setNotiCounts.
     */
    public boolean hasNotiCounts() {
        return notificationCounts != 0;
    }

    /**
     * Replaces the previous activity on every call and returns this, so callers chain
     * with(activity).executeNotification(n). Because the manager is shared, the last activity
     * passed in is the one every pending callback navigates from.
     */
    public NotifyManager with(Activity activity) {
        weakActivity = new WeakReference<>(activity);
        return this;
    }

    /**
     * A null notification, or a target type that Validation.isNotEmpty rejects, does nothing. A
     * type matching none of the cases also falls through without action. "post", "school",
     * "tingclass" and "photo" fetch data before navigating, and "notice" switches tabs. "user" and
     * "class" open pages directly, except for some class types that fetch first.
     */
    public void executeNotification(Notification notification) {

        if (notification == null) {
            return;
        }

        if (Validation.isNotEmpty(notification.getTargetType())) {

            switch (notification.getTargetType()) {
                case "post":
                    CLog.e("post");
                    getOneMent(notification.getTargetId());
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
    }

    /**
     * The three membership types open the admin member page, and "ting_request" opens the admin
     * LorneTor page; both fetch the class first. Every other class notification opens the class
     * profile directly.
     */
    private void executeClassType(Notification notification) {

        switch (notification.getType()) {
            case "accept_class_member":
            case "reject_class_member":
            case "new_class_member":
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
     * Whatever the notification type, the flow ends on the user profile for the target id.
     */
    private void executeUserType(Notification notification) {

        switch (notification.getType()) {
            case "new_mentoring_request":
                break;
            default:
                break;
        }

        moveUserPage(notification.getTargetId());
    }

    private void moveUserPage(String targetId) {

        if (weakActivity.get() == null) {
            return;
        }

        // The Target carries only the id; the profile screen is started through the generated
        // intent builder.
        Target target = new Target();
        target.setId(targetId);

        UserActivity_.intent(weakActivity.get()).target(target).start();

    }

    private void moveMentorsPage() {

        if (weakActivity.get() == null) {
            return;
        }

        Intent intent = new Intent(weakActivity.get(), MentorsActivity_.class);
        // The current session user is passed as the "user" extra.
        intent.putExtra("user", Session.sharedManager().getUser());
        weakActivity.get().startActivity(intent);
    }

    private void moveClassPage(String targetId) {

        if (weakActivity.get() == null) {
            return;
        }

        Target target = new Target();
        target.setId(targetId);
        ClassActivity_.intent(weakActivity.get()).target(target).start();

    }

    private void moveNoticeboardPage() {

        if (weakActivity.get() == null) {
            return;
        }

        // CLEAR_TOP brings an existing TabActivity_ to the front and finishes the activities above
        // it. The action tells it to show the noticeboard tab.
        Intent intent = new Intent(weakActivity.get(), TabActivity_.class);
        intent.setAction(Constants.ACTION_NOTICEBOARD_TAB);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        weakActivity.get().startActivity(intent);
    }

    /**
     * Only shows and hides the tab activity's progress indicator around the school request;
     * onComplete opens no screen from the response.
     */
    private void moveSchoolPage(String targetId) {
        Client.with().getSchool(targetId, new Listener() {
            @Override
            public void onStart() {
                super.onStart();

                // The simple-name comparison narrows the instanceof test to TabActivity_ itself,
                // so a subclass of it gets no progress handling.
                if (weakActivity.get() instanceof TabActivity_
                        && (weakActivity.get()).getClass().getSimpleName().equals("TabActivity_")) {
                    TabActivity tabActivity = (TabActivity) weakActivity.get();
                    tabActivity.showProgress();
                }
            }

            @Override
            public void onComplete(Message msg) {
                super.onComplete(msg);

                if (weakActivity.get() instanceof TabActivity_
                        && (weakActivity.get()).getClass().getSimpleName().equals("TabActivity_")) {
                    TabActivity tabActivity = (TabActivity) weakActivity.get();
                    tabActivity.hideProgress();
                }
            }

        });
    }

    private void moveToMemberPage(String targetId) {
        // Fetches the class, then opens the admin member page with it.
        Client.with().getClazz(targetId, new Listener() {

            @Override
            public void onComplete(Message msg) {
                super.onComplete(msg);

                // Reads the weak reference once into a local so the activity cannot be cleared
                // between the null check and its use.
                Activity activity = weakActivity.get();
                if (activity == null) {
                    return;
                }
                Clazz clazz = gson.fromJson(msg.obj.toString(), Clazz.class);
                Intent intent = new Intent(activity, AdminMemberActivity_.class);
                intent.putExtra("clazz", clazz);
                // setFlags replaces any flags on the intent rather than adding to them.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
            }

        });
    }

    /**
     * Progress is shown, and the comment screen opened, only when the current activity is exactly
     * TabActivity_; from any other activity the fetched post is dropped. Request code 0 routes the
     * comment screen's result back to the tab activity.
     */
    private void getOneMent(String targetId) {
        Client.with().getMent(targetId, new Listener() {

            @Override
            public void onStart() {
                super.onStart();
                if (weakActivity.get() instanceof TabActivity_
                        && (weakActivity.get()).getClass().getSimpleName().equals("TabActivity_")) {
                    TabActivity tabActivity = (TabActivity) weakActivity.get();
                    tabActivity.showProgress();
                }
            }

            @Override
            public void onComplete(Message msg) {
                super.onComplete(msg);

                if (weakActivity.get() instanceof TabActivity_
                        && (weakActivity.get()).getClass().getSimpleName().equals("TabActivity_")) {
                    TabActivity tabActivity = (TabActivity) weakActivity.get();
                    tabActivity.hideProgress();
                    Ment ment = gson.fromJson(msg.obj.toString(), Ment.class);
                    Intent intent = new Intent(weakActivity.get(), CommentActivity_.class);
                    intent.putExtra("ment", ment);

                    tabActivity.startActivityForResult(intent, 0);
                }

            }

        });
    }

    /**
     * Two chained requests: the class is fetched first, then extra is used as the post id in
     * mentForCounseling, so the counseling screen receives both objects.
     */
    private void classDataForCounseling(String clazzId, String extra) {

        Client.with().getClazz(clazzId, new Listener() {

            @Override
            public void onComplete(Message msg) {
                super.onComplete(msg);
                Clazz clazz = gson.fromJson(msg.obj.toString(), Clazz.class);
                mentForCounseling(clazz, extra);
            }

        });

    }

    private void mentForCounseling(Clazz clazz, String targetId) {

        Client.with().getMent(targetId, new Listener() {

            @Override
            public void onStart() {
                super.onStart();
                showProgress();
            }

            @Override
            public void onComplete(Message msg) {
                super.onComplete(msg);
                hideProgress();
                Ment ment = gson.fromJson(msg.obj.toString(), Ment.class);
                Intent intent = new Intent(weakActivity.get(), CounselingActivity_.class);
                intent.putExtra("ment", ment);
                // "editable" and "new" both false open an existing counseling post without
                // editing.
                intent.putExtra("editable", false);
                intent.putExtra("clazz", clazz);
                intent.putExtra("new", false);
                weakActivity.get().startActivity(intent);
            }

        });
    }

    private void moveToLorneTor(String targetId) {
        Client.with().getClazz(targetId, new Listener() {
            @Override
            public void onComplete(Message msg) {
                super.onComplete(msg);
                Activity activity = weakActivity.get();
                if (activity == null) {
                    return;
                }
                Clazz clazz = gson.fromJson(msg.obj.toString(), Clazz.class);
                Intent intent = new Intent(activity, AdminLorneTorActivity_.class);
                intent.putExtra("clazz", clazz);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
            }

        });

    }

    /**
     * Wraps the fetched Ting in a Ment of type "ting" so CounselingActivity_ receives it through
     * the same "ment" extra as a post, here with editing enabled.
     */
    private void getTing(String targetId) {
        Client.with().getTing(targetId, new Listener() {

            @Override
            public void onComplete(Message msg) {
                super.onComplete(msg);
                Ting ting = gson.fromJson(msg.obj.toString(), Ting.class);
                Ment ment = new Ment();

                ment.setType("ting");
                ment.setMessage(ting);

                if (weakActivity.get() instanceof TabActivity_
                        && (weakActivity.get()).getClass().getSimpleName().equals("TabActivity_")) {
                    TabActivity tabActivity = (TabActivity) weakActivity.get();
                    Intent intent = new Intent(weakActivity.get(), CounselingActivity_.class);
                    intent.putExtra("ment", ment);
                    intent.putExtra("editable", true);
                    weakActivity.get().startActivity(intent);
                    tabActivity.hideProgress();
                }

            }

        });
    }

    /**
     * Searches the owner's gallery list for galleryId; -1 means not found, and then nothing opens.
     * Example: gallery ids "a", "b", "c" with galleryId "b" give index 1, and that gallery is
     * passed to MentoringActivity_. A failed request shows a toast through ErrorManager.
     */
    private void getPhotos(String userId, String ownerId, String galleryId) {
        Client.with().getOwnerGallery(ownerId, new Listener() {
            @Override
            public void onComplete(Message msg) {
                super.onComplete(msg);
                Gallery gallery = gson.fromJson(msg.obj.toString(), Gallery.class);
                int mentoring = -1;
                // The loop stops at the first matching id, so a duplicate id resolves to its
                // earliest position.
                for (int i = 0; i < gallery.getGalleries().size(); i++) {
                    String id = gallery.getGalleries().get(i).getId();
                    if (id.equals(galleryId)) {
                        mentoring = i;
                        break;
                    }
                }
                if (mentoring != -1) {
                    Intent mentoringIntent = new Intent(weakActivity.get(), MentoringActivity_.class);
                    mentoringIntent.putExtra("user", user);
                    mentoringIntent.putExtra("gallery", gallery.getGalleries().get(mentoring));
                    mentoringIntent.putExtra("type", "common");
                    weakActivity.get().startActivity(mentoringIntent);
                }
            }

            @Override
            public void onFailure(int errorType, String returnCode, String message) {
                ErrorManager.with(weakActivity.get()).showToast(errorType, returnCode, message, false);
            }
        });
    }

    /**
     * Fetches the photo post and opens it full screen with comments enabled. This only happens
     * from an exact TabActivity_, whose result request code is 0.
     */
    private void getPhoto(String targetId) {
        Client.with().getPhotoMent(targetId, new Listener() {

            @Override
            public void onComplete(Message msg) {
                super.onComplete(msg);

                Ment ment = gson.fromJson(msg.obj.toString(), Ment.class);

                if (weakActivity.get() instanceof TabActivity_
                        && (weakActivity.get()).getClass().getSimpleName().equals("TabActivity_")) {
                    TabActivity tabActivity = (TabActivity) weakActivity.get();
                    Intent intent = new Intent(weakActivity.get(), FullScreenPhotoActivity_.class);
                    intent.putExtra("ment", ment);
                    intent.putExtra("comment", true);
                    tabActivity.startActivityForResult(intent, 0);
                }

            }

        });
    }
}
