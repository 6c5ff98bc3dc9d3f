/*
 * A WriteView that also shows privacy settings for a User.
 */
package unnamed;

import com.Lornetor.model.User;
import com.Lornetor.view.ment.write.WriteView;

public interface UserPrivacyView extends WriteView {
    void showPrivacy(User user);
}
