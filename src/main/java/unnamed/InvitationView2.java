/*
 * Callbacks for showing an invitation Target, with an open-class variant and an expired state,
 * plus load and errors.
 */
package unnamed;

import com.Lornetor.model.Target;
import com.Lornetor.view.defaults.RefreshView;

public interface InvitationView2 extends RefreshView {
    void load();

    void showError(String error);

    void showInvitation(Target target);

    void showInvitationExpired();

    void showInvitationForOpenClass(Target target);
}
