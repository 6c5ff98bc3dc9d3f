/*
 * Subclass that fills LocalFoldersPresenter's injected fields from a given Context. getInstance_
 * builds a new presenter on every call, and rebind points an existing presenter at another
 * context.
 */
package com.Lornetor.view.search.media.folder;

import android.content.Context;

import com.Lornetor.request_client.service.LocalService_;

public final class LocalFoldersPresenter_
    extends LocalFoldersPresenter
{

    private Context context_;

    private LocalFoldersPresenter_(Context context) {
        context_ = context;
        init_();
    }

    public static LocalFoldersPresenter_ getInstance_(Context context) {
        return new LocalFoldersPresenter_(context);
    }

    private void init_() {
        // The service and context are assigned before loadBean runs, so the subscription set is
        // created only once injection is complete.
        localService = LocalService_.getInstance_(context_);
        context = context_;
        loadBean();
    }

    /**
     * Loads added before are cancelled by unsubscribe first, then rerunning init_ replaces the
     * subscription set.
     */
    public void rebind(Context context) {
        unsubscribe();
        context_ = context;
        init_();
    }

}
