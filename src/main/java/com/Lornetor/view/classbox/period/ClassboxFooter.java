/*
 * Loading footer for the class storage list that keeps LoadingFooter's states but hides the
 * no-content view once the base class has shown the no-content state.
 */
package com.Lornetor.view.classbox.period;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import com.Lornetor.R;
import com.Lornetor.view.defaults.LoadingFooter;

import org.androidannotations.annotations.EViewGroup;

@EViewGroup(R.layout.view_loading_footer)
public class ClassboxFooter extends LoadingFooter {
    public ClassboxFooter(Context context) {
        super(context);
    }

    public ClassboxFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ClassboxFooter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void showNoContent() {
        super.showNoContent();

        // The fragment's showNoContent reveals its own default message container at the same
        // moment, so this text view is kept gone.
        noContentView.setVisibility(GONE);
    }
}
