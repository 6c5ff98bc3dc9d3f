package unnamed;

import com.Lornetor.view.defaults.RefreshView;

/**
 * Counseling-room password screen: moves on once the password is confirmed, or shows an error.
 */
public interface EnterView extends RefreshView {
    void checkForMovePage();
    void showError(String error);
}
