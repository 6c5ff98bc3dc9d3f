/*
 * Callbacks to move to the main screen or to show an error.
 */
package unnamed;

import com.Lornetor.view.defaults.RefreshView;

public interface IntroView extends RefreshView {
    void moveToMain();

    void showError(String error);
}
