/*
 * Type for views driven by MyboxMentsPresenter; it adds nothing to MentsView.
 */
package com.Lornetor.view.mybox.ments;

import com.Lornetor.view.ments.MentsView;

public interface MyboxMentsView extends MentsView {
}
