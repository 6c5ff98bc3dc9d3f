/*
 * Contract for a view that loads a message string, reports a Clazz result, moves on to a search
 * with a Clazz, and can finish.
 */
package unnamed;

import com.Lornetor.model.Clazz;
import com.Lornetor.view.defaults.RefreshView;

public interface TingMessageView extends RefreshView {
    public void setResult(Clazz clazz);
    public void finish();
    public void moveToSearchTing(Clazz clazz);
    public void showError(String message);
    public void loadTingMessage(String message);
}
