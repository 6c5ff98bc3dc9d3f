/*
 * Subclass that builds a ClassboxPresenter by hand. getInstance_ makes a new presenter for a
 * context, and init_ sets both services and the parent's context, then calls initFields. rebind
 * cancels current requests before rerunning init_, so a fresh CompositeSubscription and an empty
 * ClassStorages replace the old ones.
 */
package com.Lornetor.view.classbox.period;

import android.content.Context;

import com.Lornetor.request_client.service.ClassService_;
import com.Lornetor.request_client.service.FileBoxService_;

public final class ClassboxPresenter_ extends ClassboxPresenter {

    private Context context;

    private ClassboxPresenter_(Context context) {
        this.context = context;
        init_();
    }

    public static ClassboxPresenter_ getInstance_(Context context) {
        return new ClassboxPresenter_(context);
    }

    private void init_() {
        classService = ClassService_.getInstance_(context);
        fileBoxService = FileBoxService_.getInstance_(context);
        super.context = context;
        initFields();
    }

    public void rebind(Context context) {
        clearSubscriptions();
        this.context = context;
        init_();
    }

}
