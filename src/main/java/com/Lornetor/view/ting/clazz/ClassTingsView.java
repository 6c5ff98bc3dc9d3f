/*
 * Callbacks for a class's ting list, on top of RequestView: replacing all items, ending a pull
 * refresh, and cancelling or returning an updated Clazz.
 */
package com.Lornetor.view.ting.clazz;

import com.Lornetor.model.Clazz;
import com.Lornetor.model_list.Tings;
import com.Lornetor.view.defaults.RequestView;

public interface ClassTingsView extends RequestView {
    void notifyDataAllChanged(Tings tings);

    void stopRefresh();

    void setResultCancel();

    void setResultPut(Clazz clazz);
}
