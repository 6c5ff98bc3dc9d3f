/*
 * Callbacks UserHeader sends its host for clicks and background blur.
 */
package com.Lornetor.view.profile.user;

import com.Lornetor.model.User;

public interface UserHeaderView {
    void onClickedAbout();
    void onClickedProfile(User user);
    void onLoadCompleteBlurredImage(String url);
}
