/*
 * Supplies SingleVideoPresenter's context field: getInstance_ returns a new instance on every
 * call, and rebind swaps the context by running init_ again.
 */
package com.Lornetor.view.ment.video;

import android.content.Context;

/**
 * Subclass that wires the context into SingleVideoPresenter.
 */
public final class SingleVideoPresenter_
        extends SingleVideoPresenter
{

    private Context rootContext;

    private SingleVideoPresenter_(Context context) {
        rootContext = context;
        init_();
    }

    public static SingleVideoPresenter_ getInstance_(Context context) {
        return new SingleVideoPresenter_(context);
    }

    private void init_() {
        context = rootContext;
    }

    public void rebind(Context context) {
        rootContext = context;
        init_();
    }

}
