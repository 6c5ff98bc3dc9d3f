/*
 * Callbacks for a class-join flow: moving on with a Target, choosing a role, and three kinds of
 * error display.
 */
package unnamed;

import com.Lornetor.model.Target;
import com.Lornetor.view.defaults.RefreshView;

public interface ClassJoinView extends RefreshView {
    void moveToClass(Target target);

    void moveToSelectRole(Target target);

    void showAcceptWithRole(Target target);

    void showError(String error);

    void showErrorClassCode();

    void showErrorOpenClass();
}
