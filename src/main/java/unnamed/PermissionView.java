/*
 * Callbacks to check a User's permission, show a loading screen or errors, and move to selection.
 */
package unnamed;

import com.Lornetor.model.User;
import com.Lornetor.view.defaults.RefreshView;

public interface PermissionView extends RefreshView {
    void checkPermission(User user);

    void hideLoadingScreen();

    void moveToSelection();

    void showError(String error);

    void showFailError(String message);

    void showLoadingScreen();
}
