/*
 * Callbacks a tab screen implements so callers can refresh its notification count and profile,
 * show invitations or expiry, and report errors.
 */
package com.Lornetor.view.main;

import com.Lornetor.model.Target;

public interface TabView {
    public void updateNotificationCount();
    public void showInvitation(Target target);
    public void showInvitationExpired();
    public void updateProfile();
    public void showError(String message);
}
