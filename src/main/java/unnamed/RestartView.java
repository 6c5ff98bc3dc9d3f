package unnamed;

import com.Lornetor.view.defaults.RefreshView;

/**
 * Re-enter-password screen: loading, a wrong-password error, and closing with a result.
 */
public interface RestartView extends RefreshView {
    public void showLoadingScreen();
    public void hideLoadingScreen();
    public void showError(String message);
    public void showPasswordFailError();
    public void setResult();
    public void finish();
}
