/*
 * Callbacks for showing a User's contents or a message, setting a cancel or refresh result, and
 * showing errors.
 */
package unnamed;

import com.Lornetor.model.User;
import com.Lornetor.view.defaults.RefreshView;

public interface UserDetailView extends RefreshView {
    void displayContents(User user);

    void displayMessage(String message);

    void setResultCancel();

    void setResultRefresh();

    void showError(String error);
}
