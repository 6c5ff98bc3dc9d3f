/*
 * Builds the presenter for a Context: stores the context, fills the class service, photo service
 * and context fields, and creates the subscription container through initSubscriptions. rebind
 * repeats that setup for another Context.
 */
package com.Lornetor.view.about.change;

import android.content.Context;

import com.Lornetor.request_client.service.ClassService_;
import com.Lornetor.request_client.service.PhotoService_;

public final class ChangeClassProfilePresenter_
    extends ChangeClassProfilePresenter
{

    private Context context_;

    private ChangeClassProfilePresenter_(Context context) {
        context_ = context;
        init_();
    }

    public static ChangeClassProfilePresenter_ getInstance_(Context context) {
        // Each call returns a new instance; nothing is cached or shared between callers.
        return new ChangeClassProfilePresenter_(context);
    }

    private void init_() {
        classService = ClassService_.getInstance_(context_);
        photoService = PhotoService_.getInstance_(context_);
        context = context_;
        // Runs last, so the container exists before any request is added.
        initSubscriptions();
    }

    /**
     * rebind unsubscribes the old subscription container, then replaces the services and the
     * container.
     */
    public void rebind(Context context) {
        clear();
        context_ = context;
        init_();
    }
}
