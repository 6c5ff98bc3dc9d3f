/*
 * Creates SelectPresenter without an injection container: getInstance_ returns a new instance
 * whose init_ fills the manager, service and context from their own getInstance_ and then calls
 * loadBean.
 */
package com.Lornetor.view.clazz.select;

import android.content.Context;

import com.Lornetor.manager.MyClassesManager_;
import com.Lornetor.request_client.service.ClassService_;

public final class SelectPresenter_
    extends SelectPresenter
{

    private Context context_;

    private SelectPresenter_(Context context) {
        context_ = context;
        init_();
    }

    public static SelectPresenter_ getInstance_(Context context) {
        return new SelectPresenter_(context);
    }

    private void init_() {
        myClassesManager = MyClassesManager_.getInstance_(context_);
        classService = ClassService_.getInstance_(context_);
        context = context_;
        loadBean();
    }

    /**
     * Unsubscribes first because loadBean replaces the composite, leaving old requests
     * unreachable.
     */
    public void rebind(Context context) {
        unsubscribe();
        context_ = context;
        init_();
    }

}
