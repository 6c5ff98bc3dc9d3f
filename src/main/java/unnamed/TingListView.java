/*
 * Contract for a request-driven list of Tings that is replaced as a whole, with a way to stop
 * refreshing and a Clazz result hook.
 */
package unnamed;

import com.Lornetor.model.Clazz;
import com.Lornetor.model_list.Tings;
import com.Lornetor.view.defaults.RequestView;

public interface TingListView extends RequestView {
    public void setResultPut(Clazz clazz);
    public void stopRefresh();
    public void notifyDataAllChanged(Tings tings);
}
