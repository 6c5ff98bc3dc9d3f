/*
 * Callback for a tap on a header class picture, receiving that class.
 */
package com.Lornetor.view.ting.tingclazz.header;

import com.Lornetor.model.Clazz;

public interface TingHeaderProfileListener {
    void onClickedClass(Clazz clazz);
}
