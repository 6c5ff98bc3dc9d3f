/*
 * Contract for a Topic view that shows content by list position and reports a Topic result.
 */
package unnamed;

import com.Lornetor.model.Topic;
import com.Lornetor.view.defaults.RefreshView;

public interface TopicView extends RefreshView {
    public void setResult(Topic topic);
    public void showContent(int position);
    public void showError(String message);
}
