/*
 * Contract for a view that checks a permission for a User against a user id string, shows a
 * loading screen or errors, and navigates to main.
 */
package unnamed;

import com.Lornetor.model.User;
import com.Lornetor.view.defaults.RefreshView;

public interface PermissionCheckView extends RefreshView {
    public void moveToMain();
    public void setResultOK();
    public void checkPermission(User me, String userId);
    public void showLoadingScreen();
    public void hideLoadingScreen();
    public void showError(String message);
    /**
     * The success flag decides which default state the view shows.
     */
    public void showDefaults(boolean success);
}
