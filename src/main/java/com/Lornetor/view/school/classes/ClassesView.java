/*
 * Callbacks the presenter uses to stop the refresh indicator and redraw the list.
 */
package com.Lornetor.view.school.classes;

import com.Lornetor.model_list.Classes;
import com.Lornetor.view.defaults.RequestView;

public interface ClassesView extends RequestView {

    void stopRefresh();

    void notifyDataAllChanged(Classes classes);
}
