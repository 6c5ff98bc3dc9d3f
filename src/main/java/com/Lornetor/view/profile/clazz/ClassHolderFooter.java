/*
 * Loading footer with an extra holder view whose height can be changed to pad the list below its
 * content. loadViews makes the holder visible. resetFooter sizes it to the device height, and
 * setHolderHeight sets any height. isHolderHeightZero checks the requested layout height, while
 * getHolderHeight returns the measured height, which can differ until a layout pass has run.
 */
package com.Lornetor.view.profile.clazz;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.Lornetor.R;
import com.Lornetor.utils.ViewUtils;
import com.Lornetor.view.defaults.LoadingFooter;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_loading_footer_with_holder)
public class ClassHolderFooter extends LoadingFooter {

    @ViewById(R.id.holder_view)
    public View holderView;

    public ClassHolderFooter(Context context) {
        super(context);
    }

    public ClassHolderFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ClassHolderFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @AfterViews
    public void loadViews() {
        holderView.setVisibility(VISIBLE);
    }

    public void resetFooter(Context context) {
        ViewGroup.LayoutParams lp = holderView.getLayoutParams();
        // The holder is made as tall as the whole screen; setLayoutParams then requests a new
        // layout.
        lp.height = ViewUtils.getDeviceHeight(context);
        holderView.setLayoutParams(lp);
    }

    public void setHolderHeight(int height) {
        ViewGroup.LayoutParams lp = holderView.getLayoutParams();
        lp.height = height;
        holderView.setLayoutParams(lp);
    }

    public boolean isHolderHeightZero() {
        ViewGroup.LayoutParams lp = holderView.getLayoutParams();
        // Compares the requested height, not the measured one, so it reflects setHolderHeight(0)
        // at once.
        return lp.height == 0;
    }

    public int getHolderHeight() {
        // The measured height is 0 until the view has been laid out.
        return holderView.getHeight();
    }

    public void setHolderBackgroundColor(int color) {
        // The colour applies to the whole footer, not only the holder.
        this.setBackgroundColor(color);
    }
}
