/*
 * Callbacks for an upload status screen: loading, a status given as two ints, capacity and network
 * warnings, start, and errors.
 */
package unnamed;

import com.Lornetor.view.defaults.RefreshView;

public interface UploadStatusView extends RefreshView {
    void showError(String error);

    void showLoading();

    void showNoCapacity();

    void showStatus(int i, int i2);

    void showWarningNotConnectNetwork();

    void showWarningNotConnectWifi();

    void start(String str, boolean z);
}
