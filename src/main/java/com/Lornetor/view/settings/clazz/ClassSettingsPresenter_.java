/*
 * Builds the class-settings presenter for an Android Context, fills its inherited service and
 * context fields, then calls loadBean. rebind moves an existing presenter to a new Context: it
 * calls unsubscribe first, then repeats the same setup.
 */
package com.Lornetor.view.settings.clazz;

import android.content.Context;

import com.Lornetor.request_client.service.ClassService_;

public final class ClassSettingsPresenter_
    extends ClassSettingsPresenter
{

    /**
     * Holds the Context from construction or from the latest rebind; init_ reads it.
     */
    private Context presenterContext;

    private ClassSettingsPresenter_(Context context) {
        presenterContext = context;
        init_();
    }

    public static ClassSettingsPresenter_ getInstance_(Context context) {
        return new ClassSettingsPresenter_(context);
    }

    private void init_() {
        classService = ClassService_.getInstance_(presenterContext);
        context = presenterContext;
        loadBean();
    }

    /**
     * unsubscribe runs while the old context is still set, before init_ fetches the service for
     * the new one.
     */
    public void rebind(Context context) {
        unsubscribe();
        presenterContext = context;
        init_();
    }

}
