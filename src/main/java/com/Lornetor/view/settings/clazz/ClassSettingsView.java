/*
 * Defines the callbacks a class-settings screen implements on top of RequestView: setting its
 * result, refreshing its data and title, showing close or exit prompts, and finishing.
 */
package com.Lornetor.view.settings.clazz;

import com.Lornetor.model.Clazz;
import com.Lornetor.model_list.ClassSettings;
import com.Lornetor.view.defaults.RequestView;

public interface ClassSettingsView extends RequestView{
    void setResultCancel();
    void setResultPut(Clazz cls);
    void setResultWithDraw();

    void notifyDataAllChanged(ClassSettings data);
    void changeTitle(Clazz cls);

    void showCloseClass(Clazz cls);
    void showExitClass();
    void finish();
}
