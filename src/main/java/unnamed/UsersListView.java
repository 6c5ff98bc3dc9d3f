/*
 * Contract for a request-driven view that redraws its whole list from a Users value.
 */
package unnamed;

import com.Lornetor.model_list.Users;
import com.Lornetor.view.defaults.RequestView;

public interface UsersListView extends RequestView {
    public void notifyDataAllChanged(Users users);
}
