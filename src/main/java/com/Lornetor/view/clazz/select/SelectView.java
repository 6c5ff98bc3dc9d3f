/*
 * Callbacks SelectPresenter drives: leaving the screen and replacing the shown classes.
 */
package com.Lornetor.view.clazz.select;

import com.Lornetor.model_list.Classes;
import com.Lornetor.view.defaults.RequestView;

public interface SelectView extends RequestView {

    void goBack();

    void finish();

    void notifyDataAllChanged(Classes classes);
}
