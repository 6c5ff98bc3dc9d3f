/*
 * Contract for an intro view with two error forms, a loading screen, and navigation to selection
 * with a token string or to main.
 */
package unnamed;

import com.Lornetor.view.defaults.RefreshView;

public interface IntroView2 extends RefreshView {
    public void showError(String message);
    public void showFailError(String message);
    public void showLoadingScreen();
    public void hideLoadingScreen();
    public void moveToSelection(String token);
    public void moveToMain();
}
