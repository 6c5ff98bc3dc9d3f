/*
 * Callbacks for Noticeboard privacy: options based on a Clazz with a loading state, a put result,
 * and errors.
 */
package unnamed;

import com.Lornetor.model.Clazz;
import com.Lornetor.model.Noticeboard;
import com.Lornetor.view.defaults.RefreshView;

public interface NoticeboardPrivacyView extends RefreshView {
    void setResultPut(Noticeboard noticeboard);

    void showError(String error);

    void showPrivacy(Clazz clazz);

    void showPrivacyLoading();

    void stopPrivacyLoading();
}
