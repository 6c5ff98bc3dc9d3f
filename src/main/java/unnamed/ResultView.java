/*
 * Callbacks to close, set a refresh result, or show an error.
 */
package unnamed;

import com.Lornetor.view.defaults.RefreshView;

public interface ResultView extends RefreshView {
    void finish();

    void setResultRefresh();

    void showError(String error);
}
