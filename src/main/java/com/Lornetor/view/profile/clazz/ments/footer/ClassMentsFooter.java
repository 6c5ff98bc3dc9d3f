/*
 * Footer view for a class's list, built on ClassHolderFooter's load, empty and no-content states.
 * Each override calls the parent first and then changes which child views show, and a guide button
 * reports taps to an optional listener.
 */
package com.Lornetor.view.profile.clazz.ments.footer;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.Button;

import com.Lornetor.R;
import com.Lornetor.view.profile.clazz.ClassHolderFooter;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_loading_footer_class_ments_with_holder)
public class ClassMentsFooter extends ClassHolderFooter {
    /**
     * Optional; it stays null until setListener is called.
     */
    private ClassMentsFooterListener mListener;

    @ViewById(R.id.view_guide)              Button viewGuideButton;

    public ClassMentsFooter(Context context) {
        super(context);
    }

    public ClassMentsFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ClassMentsFooter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setListener(ClassMentsFooterListener listener) {
        mListener = listener;
    }

    @Override
    public void showEmpty() {
        super.showEmpty();

        // In the empty state the spacer is removed and the guide button takes its place.
        spaceView.setVisibility(GONE);
        viewGuideButton.setVisibility(VISIBLE);
    }

    @Override
    public void showLoad() {
        super.showLoad();

        // Hidden during loading so the guide button does not show while content is still coming.
        viewGuideButton.setVisibility(GONE);
    }

    @Override
    public void showNoContent() {
        super.showNoContent();

        // The parent's no-content text is hidden here so the guide button is shown instead.
        noContentView.setVisibility(GONE);
        viewGuideButton.setVisibility(VISIBLE);
    }

    @Click(R.id.view_guide)
    public void clickedViewGuide() {
        // Taps before setListener, or after it was given null, do nothing.
        if(mListener != null) {
            mListener.onClickedViewGuide();
        }
    }
}
