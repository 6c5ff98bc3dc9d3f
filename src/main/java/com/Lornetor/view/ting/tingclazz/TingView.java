/*
 * View contract for the ting screen, adding header drawing to MentsView.
 */
package com.Lornetor.view.ting.tingclazz;

import com.Lornetor.model.Ting;
import com.Lornetor.view.ments.MentsView;

public interface TingView extends MentsView {
    void drawHeader(Ting ting);
}
