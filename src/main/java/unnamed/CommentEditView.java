/*
 * Callbacks for editing a Ment: closing, setting a cancel or put result, and showing errors.
 */
package unnamed;

import com.Lornetor.model.Ment;
import com.Lornetor.view.defaults.RefreshView;

public interface CommentEditView extends RefreshView {
    void finish();

    void setResultCancel();

    void setResultPut(Ment ment);

    void showError(String error);
}
