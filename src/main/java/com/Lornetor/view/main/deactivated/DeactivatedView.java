/*
 * Callbacks a deactivated screen implements to show invitations (regular or open-class),
 * invitation expiry, account deletion and error messages.
 */
package com.Lornetor.view.main.deactivated;

import com.Lornetor.model.Target;

public interface DeactivatedView {
    void showInvitation(Target target);
    void showInvitationForOpenClass(Target target);
    void showInvitationExpired();
    void showDeleteAccount();
    void showError(String message);
}
