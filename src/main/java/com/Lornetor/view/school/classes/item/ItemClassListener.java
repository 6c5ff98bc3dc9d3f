/*
 * Callback from a class row: it receives the bound class when its join label is tapped.
 */
package com.Lornetor.view.school.classes.item;

import com.Lornetor.model.Clazz;

public interface ItemClassListener {
    void onClickedJoin(Clazz clazz);
}
