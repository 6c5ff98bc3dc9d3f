/*
 * Contract for a profile view with a loading screen, two error forms, a default state chosen by a
 * success flag, and navigation to main or to a profile for a User and type string.
 */
package unnamed;

import com.Lornetor.model.User;
import com.Lornetor.view.defaults.RefreshView;

public interface UserProfileView extends RefreshView {
    public void showDefaults(boolean success);
    public void showError(String message);
    public void showFailError(String message);
    public void showLoadingScreen();
    public void hideLoadingScreen();
    public void moveToMain();
    public void setResultOK();
    public void moveToProfile(User me, String type);
}
