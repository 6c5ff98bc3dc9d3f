/*
 * Footer with three states, each showing exactly one of its three child views and hiding the other
 * two with GONE. showEmpty shows the spacer, showLoad the progress container and showNoContent the
 * no-content text. The views are set by LoadingFooter_ after inflation, so the show methods need
 * an instance made through it.
 */
package com.Lornetor.view.defaults;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Lornetor.R;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_loading_footer)
public class LoadingFooter extends LinearLayout {

    /**
     * Reassigned by LoadingFooter_.onViewChanged; null until then.
     */
    @ViewById(R.id.space_view)
    public View spaceView;

    @ViewById(R.id.no_content)
    public TextView noContentView;

    @ViewById(R.id.progress_container)
    public LinearLayout progressContainer;

    public LoadingFooter(Context context) {
        super(context);
    }

    public LoadingFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public LoadingFooter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void showEmpty() {
        spaceView.setVisibility(View.VISIBLE);
        noContentView.setVisibility(View.GONE);
        progressContainer.setVisibility(View.GONE);
    }

    public void showLoad() {
        spaceView.setVisibility(View.GONE);
        noContentView.setVisibility(View.GONE);
        progressContainer.setVisibility(View.VISIBLE);
    }

    public void showNoContent() {
        spaceView.setVisibility(View.GONE);
        noContentView.setVisibility(View.VISIBLE);
        progressContainer.setVisibility(View.GONE);
    }

}
