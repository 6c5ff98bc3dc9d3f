/*
 * A WriteView that also shows privacy settings for a Ting.
 */
package unnamed;

import com.Lornetor.model.Ting;
import com.Lornetor.view.ment.write.WriteView;

public interface TingPrivacyView extends WriteView {
    void showPrivacy(Ting ting);
}
