/*
 * Contract between a ment detail screen and the code that drives it. The implementer draws the
 * header, input, comments, topics, privacy targets and attachments, and reports refresh, delete,
 * edit or cancel results. It also controls refresh, scrolling and the keyboard, and navigates to
 * profiles or links.
 */
package com.Lornetor.view.ment.detail;

import com.Lornetor.model.Ment;
import com.Lornetor.model.Target;
import com.Lornetor.model_list.Comments;
import com.Lornetor.model_list.Files;
import com.Lornetor.model_list.Photos;
import com.Lornetor.model_list.Topics;

import java.util.ArrayList;

public interface MentView {
    public void notifyDataAllChanged(Comments comments);
    public void setResultRefresh();
    public void setResultDelete(Ment ment);
    public void setResultPut(Ment ment);
    public void setResultCancel();
    public void stopRefresh();
    public void scrollToBottom();
    public void showKeyboard();
    public void completeReplies();
    public void moveToProfile(Target target);
    public void moveToLink(String url);
    public void drawInput(Ment ment);
    public void drawHeader(Ment ment);
    public void showTopics(Topics topics, int pixelOnetwo);
    public void showClassPrivacies(ArrayList<String> target);
    public void showUserPrivacies(ArrayList<String> target, int index);
    public void showAttachFiles(Files files);
    public void showAttachPhotos(Photos photos);
    public void showError(String error);
    public void showCommentError();
    /**
     * These two match Activity's own method signatures, so an implementing Activity satisfies them
     * with its inherited methods.
     */
    public void finish();
    public void invalidateOptionsMenu();
}
