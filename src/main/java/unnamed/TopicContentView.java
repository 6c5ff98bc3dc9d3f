/*
 * Contract for a view that shows one Topic's content by title and index and reports a Topic result
 * or errors.
 */
package unnamed;

import com.Lornetor.model.Topic;
import com.Lornetor.view.defaults.RefreshView;

public interface TopicContentView extends RefreshView {
    public void setResult(Topic topic);
    public void showContent(String title, int index);
    public void showError(String message);
}
