/*
 * Callbacks for a loading indicator, an error, a refresh result and closing.
 */
package unnamed;

import com.Lornetor.view.defaults.RefreshView;

public interface ContentLoadView extends RefreshView {
    void finish();

    void hideLoading();

    void setResultRefresh();

    void showError(String error);

    void showLoading();
}
