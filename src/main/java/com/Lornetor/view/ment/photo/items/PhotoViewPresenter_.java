/*
 * Builds a PhotoViewPresenter for a Context and fills its activity field when that context is an
 * Activity. getInstance_ returns a new instance on each call, and rebind repeats the setup for a
 * new context.
 */
package com.Lornetor.view.ment.photo.items;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public final class PhotoViewPresenter_
    extends PhotoViewPresenter
{

    private Context rootContext;

    private PhotoViewPresenter_(Context context) {
        rootContext = context;
        init_();
    }

    public static PhotoViewPresenter_ getInstance_(Context context) {
        return new PhotoViewPresenter_(context);
    }

    private void init_() {
        if (rootContext instanceof Activity) {
            activity = ((Activity) rootContext);
        } else {
            // Only a warning is logged here; activity keeps its earlier value, which is null on a
            // newly created instance.
            Log.w("PhotoViewPresenter_", ("Due to Context class "+ rootContext.getClass().getSimpleName()) +", the @RootContext Activity won't be populated");
        }
    }

    public void rebind(Context context) {
        // No playback or download is stopped here; only the context and activity change.
        rootContext = context;
        init_();
    }

}
