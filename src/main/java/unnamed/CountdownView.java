/*
 * Contract for a view that starts a countdown from an int difference and can cancel it, alongside
 * loading indicators, error display and navigation.
 */
package unnamed;

import com.Lornetor.view.defaults.RefreshView;

public interface CountdownView extends RefreshView {
    public void showError(String message);
    /**
     * An error form separate from showError, so the caller picks which one to use.
     */
    public void showErrorDialog(String message);
    public void showLoadingScreen();
    public void hideLoadingScreen();
    public void moveToMain();
    public void setResultOK();
    public void showLoading();
    public void hideLoading();
    public void startCounting(int diff);
    public void cancelCounting();
}
