/*
 * Callbacks a presenter uses to drive an account settings screen: the loading dialog, data and
 * error display, and navigation, on top of RefreshView.
 */
package unnamed;

import com.Lornetor.model_list.UserAccountSettings;
import com.Lornetor.view.defaults.RefreshView;

public interface AccountSettingsView extends RefreshView {
    void finish();

    void hideLoadingDialog();

    void moveToMain();

    void notifyDataAllChanged(UserAccountSettings userAccountSettings);

    void showAccountDialog(String message);

    void showEmptyFooter();

    void showError(String error);

    void showLoadingDialog();
}
