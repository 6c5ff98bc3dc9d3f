/*
 * Callbacks for file upload: a loading screen, the Files list, a privacy choice for a Clazz with
 * its own loading state, completion, and errors.
 */
package unnamed;

import com.Lornetor.model.Clazz;
import com.Lornetor.model_list.Files;
import com.Lornetor.view.defaults.RefreshView;

public interface FileUploadView extends RefreshView {
    void completeUpload();

    void hideLoadingScreen();

    void notifyDataAllChanged(Files files);

    void showError(String error);

    void showLoadingScreen();

    void showPrivacy(Clazz clazz);

    void showPrivacyLoading();

    void stopPrivacyLoading();
}
