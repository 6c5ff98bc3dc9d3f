/*
 * Calls the presenter makes on its screen: list redraws, coachmark tooltip, school-grade prompt
 * and retry, loading and refresh indicators, beyond RequestView.
 */
package com.Lornetor.view.my_classes;

import com.Lornetor.model_list.Classes;
import com.Lornetor.view.defaults.RequestView;

public interface MyClassesView extends RequestView {
    void showTooltip();
    void hideToolTip();
    void notifyDataAllChanged(Classes mClasses);

    void showSchoolGrade(String schoolGrade, boolean hasSchoolGrade);

    void showLoading();
    void hideLoading();
    void retryToUpdateSchoolGrade();
    void stopRefresh();
}
