/*
 * Callbacks for searching classes to ting, on top of RequestView: list refresh, ending a pull
 * refresh, moving to the intro or request writers, and returning a Clazz.
 */
package com.Lornetor.view.ting.search;

import com.Lornetor.model.Clazz;
import com.Lornetor.model_list.Classes;
import com.Lornetor.view.defaults.RequestView;

public interface SearchTingView extends RequestView {
    void notifyDataAllChanged(Classes classes);

    void moveToWriteTingIntro(Clazz clazz);

    void moveToWriteTingRequest(Clazz clazz, Clazz myClazz);

    void setResult(Clazz clazz);

    void stopRefresh();
}
