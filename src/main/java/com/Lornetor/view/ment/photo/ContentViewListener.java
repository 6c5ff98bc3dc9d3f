package com.Lornetor.view.ment.photo;

import com.Lornetor.model.PhotoMent;

/**
 * Taps on the content panel under a photo: its comment and light-up buttons.
 */
public interface ContentViewListener {

    void onClickedComment(PhotoMent ment);

    /**
     * The ment already carries the toggled lit state and count; id is the photo or post to light.
     */
    void onClickedLightUp(PhotoMent ment, String id);
}
