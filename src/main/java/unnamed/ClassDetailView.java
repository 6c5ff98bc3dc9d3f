/*
 * Callbacks for a screen built around one Clazz: drawing its header and footer, loading and error
 * states, a school-grade prompt, and several setResult variants that take either a Clazz or a
 * flag.
 */
package unnamed;

import com.Lornetor.model.Clazz;
import com.Lornetor.view.defaults.RefreshView;

public interface ClassDetailView extends RefreshView {
    void drawFooter(Clazz clazz);

    void drawProfileHeader(Clazz clazz);

    void finish();

    void hideLoading();

    void moveToClass();

    void refresh(Clazz clazz);

    void retryToUpdateSchooGrade();

    void setResult(Clazz clazz);

    void setResultPut(Clazz clazz);

    void setResultRefresh(boolean isShowSchoolGrade);

    void showError(String error);

    void showLoading();

    void showSchoolGrade(String message, boolean registered);
}
