/*
 * A search screen that is also handed a whole Classes list.
 */
package unnamed;

import com.Lornetor.model_list.Classes;
import com.Lornetor.view.search.integration.SearchView;

public interface ClassSearchView extends SearchView {
    void notifyDataAllChanged(Classes classes);
}
