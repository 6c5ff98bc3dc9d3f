/*
 * Contract for a startup screen that extends BaseView, not RefreshView, and has one display method
 * for each error kind, plus buttons and navigation to main.
 */
package unnamed;

import com.Lornetor.view.defaults.BaseView;

public interface StartupErrorView extends BaseView {
    public void showButtons();
    public void showErrorInnerException();
    public void showNetworkDialog();
    public void showErrorUpdateCheck();
    public void showErrorServerState();

    public void moveToMain();
    public void showErrorGetMe();
}
