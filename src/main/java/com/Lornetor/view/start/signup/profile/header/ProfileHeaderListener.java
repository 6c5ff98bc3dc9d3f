package com.Lornetor.view.start.signup.profile.header;

/**
 * Taps on the sign-up profile header: the picture picks another default avatar, the camera icon
 * opens the photo picker.
 */
public interface ProfileHeaderListener {
    void onClickedChangeProfile();

    void onClickedCamera();
}
