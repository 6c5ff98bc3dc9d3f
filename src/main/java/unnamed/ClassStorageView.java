/*
 * A RequestView that is handed a whole ClassStorages list.
 */
package unnamed;

import com.Lornetor.model_list.ClassStorages;
import com.Lornetor.view.defaults.RequestView;

public interface ClassStorageView extends RequestView {
    void notifyDataAllChanged(ClassStorages classStorages);
}
