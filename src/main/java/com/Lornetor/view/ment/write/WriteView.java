/*
 * Callbacks the write presenters use to drive the screen: loading states, errors, permission
 * checks, and refreshes after the photo, file, video or link state changes.
 */
package com.Lornetor.view.ment.write;

import com.Lornetor.model.Link;
import com.Lornetor.model_list.Files;
import com.Lornetor.model_list.Photos;
import com.Lornetor.model_list.Videos;
import com.Lornetor.view.defaults.RefreshView;

public interface WriteView extends RefreshView {
    /**
     * Kinds of attachment that need a permission check, sent through checkPermission.
     */
    enum Attachment {
        Photo,
        File,
        Video
    }

    void checkPermission(Attachment attachment);
    void showPrivacyLoading();
    void stopPrivacyLoading();
    void showLoadingScreen();
    void hideLoadingScreen();
    void showWarningAttachedPhotos();
    void hideLinkLayout();
    void completeUpload();
    void showError(String message);
    void notifyDataAllChanged(Files files);
    void notifyDataAllChanged(Videos videos);
    void notifyDataAllChanged(Photos photos);
    void notifyDataAllChanged(Link link);
}
