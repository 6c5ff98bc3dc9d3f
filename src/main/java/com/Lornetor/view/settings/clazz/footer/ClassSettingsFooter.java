/*
 * Adds a withdraw button to the list loading footer. Each of the three inherited footer states
 * (empty, loading, no content) runs the base behaviour and then hides the button. showWithdraw
 * hides the space, no-content and progress views and shows only the button. A click on the button
 * goes to the listener given through setListener.
 */
package com.Lornetor.view.settings.clazz.footer;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.Button;

import com.Lornetor.R;
import com.Lornetor.utils.ViewUtils;
import com.Lornetor.view.defaults.LoadingFooter;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_loading_footer_class_setting)
public class ClassSettingsFooter extends LoadingFooter {
    @ViewById(R.id.withdraw) Button withdrawButton;
    /**
     * Set through setListener; clickedWithdraw calls it directly, so it must be set before the
     * button can be clicked.
     */
    public ClassSettingsFooterListener mListener;

    public ClassSettingsFooter(Context context) {
        super(context);
    }

    public ClassSettingsFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ClassSettingsFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setListener(ClassSettingsFooterListener listener) {
        mListener = listener;
    }

    @AfterViews
    public void loadViews() {
        // Runs once the layout's views are bound, so withdrawButton is already found here.
        ViewUtils.textAllCaps(withdrawButton);
    }

    @Override
    public void showEmpty() {
        super.showEmpty();

        // The base state runs first, then the button is hidden so it never shows alongside that
        // state.
        withdrawButton.setVisibility(GONE);
    }

    @Override
    public void showLoad() {
        super.showLoad();

        withdrawButton.setVisibility(GONE);
    }

    @Override
    public void showNoContent() {
        super.showNoContent();

        withdrawButton.setVisibility(GONE);
    }

    /**
     * Sets each inherited footer view itself rather than calling a base state method.
     */
    public void showWithdraw() {
        spaceView.setVisibility(GONE);
        noContentView.setVisibility(GONE);
        progressContainer.setVisibility(GONE);
        withdrawButton.setVisibility(VISIBLE);
    }

    @Click(R.id.withdraw)
    public void clickedWithdraw() {
        mListener.onClickedWithdraw();
    }
}
