/*
 * Extends the open-class creation view with callbacks that prefill a school and reset the school
 * year.
 */
package com.Lornetor.view.clazz.create.regular;

import com.Lornetor.model.School;
import com.Lornetor.view.clazz.create.open.OpenCreateView;

public interface RegularCreateView extends OpenCreateView {

    void initSchool(School school);
    void resetYear(int startMonth);

}
