/*
 * Contract for a view that reports a Clazz result, binds one Clazz to another, and shows error
 * messages.
 */
package unnamed;

import com.Lornetor.model.Clazz;
import com.Lornetor.view.defaults.RefreshView;

public interface ClassBindView extends RefreshView {
    public void setResult(Clazz clazz);
    public void bind(Clazz clazz, Clazz to);
    public void showError(String message);
}
