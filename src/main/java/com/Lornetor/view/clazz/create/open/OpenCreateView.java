/*
 * Callbacks the open-class creation presenter drives: defaults, country display, duplicate and
 * error feedback, and navigation to the new class.
 */
package com.Lornetor.view.clazz.create.open;

import com.Lornetor.model.Target;
import com.Lornetor.view.defaults.RefreshView;

public interface OpenCreateView extends RefreshView {
    void showDuplicateDialog();

    void moveToClass(Target target);

    void showDefaults();

    void showSelectedCountry(String cityName);

    void showError(String message);
}
