/*
 * Callbacks for completing a report with a message, or for showing an error.
 */
package unnamed;

import com.Lornetor.view.defaults.RefreshView;

public interface ReportView extends RefreshView {
    void completeToReport(String msg);

    void showError(String error);
}
