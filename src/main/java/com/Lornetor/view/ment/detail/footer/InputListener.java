/*
 * Callbacks from the comment input view to its host: event-page moves, comment submits with
 * optional attachment, and attach requests.
 */
package com.Lornetor.view.ment.detail.footer;

import com.Lornetor.model.File;
import com.Lornetor.model.Ment;
import com.Lornetor.model.Photo;
import com.Lornetor.model.Sticker;

public interface InputListener {

    void onClickedEvent();

    void onClickedSubmit(String comment, String commentText, Photo photo, File file, Sticker sticker);

    void onClickedAttachment(Ment ment);
}
