/*
 * Adds whole-list updates to RequestView; MyboxFragment implements it for MyboxPresenter.
 */
package com.Lornetor.view.mybox.classes;

import com.Lornetor.model_list.Myboxes;
import com.Lornetor.view.defaults.RequestView;

public interface MyboxView extends RequestView {

    void notifyDataAllChanged(Myboxes myboxes);

}
