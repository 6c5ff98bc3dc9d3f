/*
 * Callbacks for a loading screen, an OK result, moving to main, and two forms of error.
 */
package unnamed;

import com.Lornetor.view.defaults.RefreshView;

public interface LoadingResultView extends RefreshView {
    void hideLoadingScreen();

    void moveToMain();

    void setResultOK();

    void showError(String error);

    void showFailError(String message);

    void showLoadingScreen();
}
