/*
 * A search screen that is also handed a whole Users list.
 */
package unnamed;

import com.Lornetor.model_list.Users;
import com.Lornetor.view.search.integration.SearchView;

public interface UserSearchView extends SearchView {
    void notifyDataAllChanged(Users users);
}
