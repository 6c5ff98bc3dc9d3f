/*
 * Callbacks for applying to a School, notifying about one, and showing errors.
 */
package unnamed;

import com.Lornetor.model.School;
import com.Lornetor.view.defaults.RefreshView;

public interface SchoolApplyView extends RefreshView {
    void apply(School school);

    void notifySchool(School school);

    void showError(String error);
}
