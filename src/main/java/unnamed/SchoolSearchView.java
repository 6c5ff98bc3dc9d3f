/*
 * A search screen that is also handed a whole Schools list.
 */
package unnamed;

import com.Lornetor.model_list.Schools;
import com.Lornetor.view.search.integration.SearchView;

public interface SchoolSearchView extends SearchView {
    void notifyDataAllChanged(Schools schools);
}
