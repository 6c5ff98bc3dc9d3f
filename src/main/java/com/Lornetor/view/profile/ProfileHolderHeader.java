/*
 * A LinearLayout header with a blank container whose height can be set from code. The container is
 * bound by its ProfileHolderHeader_ subclass after the view_holder layout is inflated.
 */
package com.Lornetor.view.profile;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.Lornetor.R;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_holder)
public class ProfileHolderHeader extends LinearLayout {
    @ViewById(R.id.profile_empty_container)
    LinearLayout emptyContainer;

    public ProfileHolderHeader(Context context) {
        super(context);
    }

    public ProfileHolderHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ProfileHolderHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Takes the container's current params, changes the height and hands them back, which asks for
     * a new layout. The cast needs the container's parent to be a LinearLayout, and emptyContainer
     * is null until onViewChanged binds it.
     */
    public void setHeight(int height) {
        LayoutParams layoutParams = (LayoutParams) emptyContainer.getLayoutParams();
        layoutParams.height = height;
        emptyContainer.setLayoutParams(layoutParams);
    }

}
