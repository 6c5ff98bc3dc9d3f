/*
 * The calls the presenter uses to drive the invitation screen: toggling the code area, showing a
 * code or the placeholder, filling the grid, navigating, sharing a link and reporting errors.
 */
package com.Lornetor.view.clazz.invitation;

import android.graphics.drawable.Drawable;

import com.Lornetor.model.Code;
import com.Lornetor.view.defaults.RefreshView;

import java.util.List;

public interface ClassInvitationView extends RefreshView {
    void showViews(boolean show);
    void showClassCode(Code code);
    void showDefaultClassCode();
    void showInvitationGridAdapter(List<Drawable> icons, List<String> titles);
    void moveToInviteFriends();
    void shareLink(String link);

    void showError(String  error);
}
