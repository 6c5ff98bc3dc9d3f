/*
 * Extends MentsView with the write-button and write-screen callbacks that the user profile
 * presenter calls.
 */
package com.Lornetor.view.profile.user.ments;

import com.Lornetor.model.User;
import com.Lornetor.view.ments.MentsView;

public interface UserMentsView extends MentsView {

    void drawFloatingButton(User user);

    void moveToWrite(User user);

}
