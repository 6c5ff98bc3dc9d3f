/*
 * Loading footer for the class tings list that adds a ting container to the base footer states.
 * Each override calls the base first and then adjusts visibility: loading hides the container, and
 * the no-content state replaces the no-content text with the space view and the container.
 */
package com.Lornetor.view.ting.clazz;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.Lornetor.R;
import com.Lornetor.view.defaults.LoadingFooter;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_loading_footer_class_tings)
public class ClassTingsFooter extends LoadingFooter {
    @ViewById(R.id.ting_container)
    LinearLayout tingContainer;

    public ClassTingsFooter(Context context) {
        super(context);
    }

    public ClassTingsFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ClassTingsFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void showEmpty() {
        super.showEmpty();
    }

    @Override
    public void showLoad() {
        super.showLoad();

        tingContainer.setVisibility(View.GONE);
    }

    @Override
    public void showNoContent() {
        super.showNoContent();

        // Runs after super.showNoContent, so these settings override whatever the base state set
        // for these views.
        noContentView.setVisibility(View.GONE);
        spaceView.setVisibility(View.VISIBLE);
        tingContainer.setVisibility(View.VISIBLE);
    }

}
