/*
 * Builds a SchoolPresenter for a context by injecting SchoolService and the context and then
 * calling loadBean.
 */
package com.Lornetor.view.school;

import android.content.Context;

import com.Lornetor.request_client.service.SchoolService_;

public final class SchoolPresenter_
    extends SchoolPresenter
{

    private Context context_;

    private SchoolPresenter_(Context context) {
        context_ = context;
        init_();
    }

    public static SchoolPresenter_ getInstance_(Context context) {
        return new SchoolPresenter_(context);
    }

    private void init_() {
        schoolService = SchoolService_.getInstance_(context_);
        context = context_;
        loadBean();
    }

    public void rebind(Context context) {
        // Old requests are cancelled before init_ replaces the service, the context and the
        // subscription set.
        unsubscribe();
        context_ = context;
        init_();
    }

}
