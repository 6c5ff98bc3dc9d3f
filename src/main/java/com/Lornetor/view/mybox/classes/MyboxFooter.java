/*
 * Loading footer for the box list that keeps the base footer's behavior but hides its no-content
 * text, because the fragment shows its own message container in that state.
 */
package com.Lornetor.view.mybox.classes;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import com.Lornetor.R;
import com.Lornetor.view.defaults.LoadingFooter;

import org.androidannotations.annotations.EViewGroup;

@EViewGroup(R.layout.view_loading_footer)
public class MyboxFooter extends LoadingFooter {
    public MyboxFooter(Context context) {
        super(context);
    }

    public MyboxFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public MyboxFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void showNoContent() {
        super.showNoContent();

        // Runs after super so it has the last word on this view's visibility.
        noContentView.setVisibility(GONE);
    }

}
