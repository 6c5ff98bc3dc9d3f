/*
 * Callback for taps on the class footer's guide button.
 */
package com.Lornetor.view.profile.clazz.ments.footer;

public interface ClassMentsFooterListener {
    public void onClickedViewGuide();
}
