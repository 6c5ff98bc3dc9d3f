/*
 * Loading footer with a holder view whose height can be changed and an empty view that is hidden
 * on the signed-in user's own profile. loadViews shows both once the views are bound. resetFooter
 * and setHolderHeight set the holder's layout-params height, while isHolderHeightZero reads those
 * params and getHolderHeight reads the measured height.
 */
package com.Lornetor.view.profile.user;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.Lornetor.R;
import com.Lornetor.session.Session;
import com.Lornetor.utils.ViewUtils;
import com.Lornetor.utils.validator.Validation;
import com.Lornetor.view.defaults.LoadingFooter;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_loading_footer_with_holder)
public class UserHolderFooter extends LoadingFooter {
    /**
     * View Area
     **/

    @ViewById(R.id.holder_view)
    public View holderView;

    @ViewById(R.id.trick_empty_view)
    public View emptyView;

    public UserHolderFooter(Context context) {
        super(context);
    }

    public UserHolderFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public UserHolderFooter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
    * Initialize
    **/

    @AfterViews
    public void loadViews() {
        // Both start visible; hideEmptyView is the only method here that hides the empty view.
        holderView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * UI Logic
     **/

    public void resetFooter(Context context) {
        ViewGroup.LayoutParams viewGroupParams = holderView.getLayoutParams();
        // The params object is changed in place, and passing it back to setLayoutParams requests a
        // new layout at full device height.
        viewGroupParams.height = ViewUtils.getDeviceHeight(context);
        holderView.setLayoutParams(holderView.getLayoutParams());
    }

    public void setHolderHeight(int holderHeight) {
        ViewGroup.LayoutParams viewGroupParams = holderView.getLayoutParams();
        // Same in-place change as resetFooter, with the caller's height in pixels.
        viewGroupParams.height = holderHeight;
        holderView.setLayoutParams(holderView.getLayoutParams());
    }

    public boolean isHolderHeightZero() {
        // Reads the requested height from the params, not the laid-out height getHolderHeight
        // returns.
        return holderView.getLayoutParams().height == 0;
    }

    public int getHolderHeight() {
        return holderView.getHeight();
    }

    public void setHolderBackgroundColor(int colorRes) {
        setBackgroundColor(colorRes);
    }

    public void hideEmptyView(String id) {
        // Hides the empty view only when id matches the signed-in user's id; any other id leaves
        // it as it is.
        if(Validation.isSame(id, Session.sharedManager().getUserId())) {
            emptyView.setVisibility(View.GONE);
        }
    }
}
