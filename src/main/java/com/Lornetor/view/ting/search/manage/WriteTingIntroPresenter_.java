/*
 * Subclass of WriteTingIntroPresenter that supplies its context and ClassService and then runs
 * loadBean. getInstance_ builds a new presenter on every call, and rebind cancels pending requests
 * before wiring everything again with the new context.
 */
package com.Lornetor.view.ting.search.manage;

import android.content.Context;

import com.Lornetor.request_client.service.ClassService_;

public final class WriteTingIntroPresenter_
    extends WriteTingIntroPresenter
{

    private Context context_;

    private WriteTingIntroPresenter_(Context context) {
        context_ = context;
        init_();
    }

    public static WriteTingIntroPresenter_ getInstance_(Context context) {
        return new WriteTingIntroPresenter_(context);
    }

    private void init_() {
        classService = ClassService_.getInstance_(context_);
        context = context_;
        loadBean();
    }

    public void rebind(Context context) {
        clearSubscriptions();
        context_ = context;
        init_();
    }

}
