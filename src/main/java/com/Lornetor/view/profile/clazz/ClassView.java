/*
 * Callbacks the presenter uses to draw the class header, footer and content, jump to the about
 * page, and drive the school-grade prompt with its loading and retry states.
 */
package com.Lornetor.view.profile.clazz;

import com.Lornetor.model.Clazz;
import com.Lornetor.view.profile.ProfileListener;

public interface ClassView extends ProfileListener {
    void showSchoolGrade(String schoolGrade, boolean hasSchoolGrade);

    void retryToUpdateSchoolGrade();

    void updatedSchool(String schoolGrade);

    void showLoading();

    void hideLoading();

    void drawFooter(Clazz clazz);

    void drawHeader(Clazz clazz);

    void putFragment(Clazz clazz);

    void refresh(Clazz clazz);

    void moveToAboutDirectly(Clazz clazz);
}
