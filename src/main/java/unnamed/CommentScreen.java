/*
 * Callbacks for a screen built around one Ment and its Comments: drawing the header and input,
 * replacing the comment list, attachment and permission prompts, privacy and topic pickers,
 * navigation, and cancel, delete, put or refresh results for the caller.
 */
package unnamed;

import com.Lornetor.model.Ment;
import com.Lornetor.model.Target;
import com.Lornetor.model_list.Comments;
import com.Lornetor.model_list.Files;
import com.Lornetor.model_list.Photos;
import com.Lornetor.model_list.Topics;
import com.Lornetor.view.defaults.RefreshView;

import java.util.ArrayList;

public interface CommentScreen extends RefreshView {
    void checkFilePermission();

    void checkPhotoPermission();

    void completeReplies();

    void drawHeader(Ment ment);

    void drawInput(Ment ment);

    void finish();

    void invalidateOptionsMenu();

    void moveToLink(String url);

    void moveToProfile(Target target);

    void notifyDataAllChanged(Comments comments);

    void scrollToBottom();

    void setResultCancel();

    void setResultDelete(Ment ment);

    void setResultPut(Ment ment);

    void setResultRefresh();

    void showAttachFiles(Files files);

    void showAttachPhotos(Photos photos);

    void showClassPrivacies(ArrayList<String> privacies);

    void showCommentError();

    void showError(String error);

    void showKeyboard();

    void showTopics(Topics topics, int defaultPosition);

    /**
     * Takes the index of the preselected entry, whereas showClassPrivacies takes only the list.
     */
    void showUserPrivacies(ArrayList<String> privacies, int selected);

    void stopRefresh();

    void updateSticker();
}
