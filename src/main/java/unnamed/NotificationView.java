/*
 * Callbacks for a notifications screen: the loading state, opening the page for a Notification,
 * showing invitations, a school-grade prompt that may be cancelable, and updates to the
 * notification count and profile.
 */
package unnamed;

import android.content.Intent;

import com.Lornetor.model.Notification;
import com.Lornetor.model.Target;
import com.Lornetor.view.defaults.RefreshView;

public interface NotificationView extends RefreshView {
    void hideLoading();

    void load(Intent intent, Boolean bool);

    void moveToPage(Notification notification);

    void retryToUpdateSchoolGrade();

    void showError(String error);

    void showInvitation(Target target);

    void showInvitationExpired();

    void showLoading();

    void showSchoolGrade(String message, boolean canCancel);

    void updateNotificationCount();

    void updateProfile();
}
