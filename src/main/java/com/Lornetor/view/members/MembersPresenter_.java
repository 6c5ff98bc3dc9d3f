/*
 * Subclass that wires the presenter by hand: getInstance_ builds one per context, setting the
 * context and ClassService and then calling initState.
 */
package com.Lornetor.view.members;

import android.content.Context;

import com.Lornetor.request_client.service.ClassService_;

public final class MembersPresenter_
    extends MembersPresenter
{

    private Context context_;

    private MembersPresenter_(Context context) {
        context_ = context;
        init_();
    }

    public static MembersPresenter_ getInstance_(Context context) {
        return new MembersPresenter_(context);
    }

    private void init_() {
        classService = ClassService_.getInstance_(context_);
        this.context = context_;
        initState();
    }

    /**
     * Cancels pending requests first, then rewires with the new context and resets the list and
     * subscription holder.
     */
    public void rebind(Context context) {
        unsubscribeAll();
        context_ = context;
        init_();
    }

}
