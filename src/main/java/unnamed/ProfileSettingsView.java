/*
 * Callbacks for profile settings: a User header, the whole settings list, an empty footer, and
 * errors.
 */
package unnamed;

import com.Lornetor.model.User;
import com.Lornetor.model_list.UserProfileSettings;
import com.Lornetor.view.defaults.RefreshView;

public interface ProfileSettingsView extends RefreshView {
    void drawHeader(User user);

    void notifyDataAllChanged(UserProfileSettings userProfileSettings);

    void showEmptyFooter();

    void showError(String error);
}
