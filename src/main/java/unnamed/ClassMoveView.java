/*
 * Callbacks to move to a class given as a Target, or to show an error.
 */
package unnamed;

import com.Lornetor.model.Target;
import com.Lornetor.view.defaults.RefreshView;

public interface ClassMoveView extends RefreshView {
    void moveToClass(Target target);

    void showError(String error);
}
