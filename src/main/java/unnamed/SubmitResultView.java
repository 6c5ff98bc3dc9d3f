/*
 * Contract for a view that reports either success or an error message, then can finish.
 */
package unnamed;

import com.Lornetor.view.defaults.RefreshView;

public interface SubmitResultView extends RefreshView {
    public void showError(String message);
    public void showSuccess();
    public void finish();
}
