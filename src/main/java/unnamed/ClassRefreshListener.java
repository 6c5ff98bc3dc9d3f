/*
 * A single callback that is handed a Clazz to refresh.
 */
package unnamed;

import com.Lornetor.model.Clazz;

public interface ClassRefreshListener {
    void refresh(Clazz clazz);
}
