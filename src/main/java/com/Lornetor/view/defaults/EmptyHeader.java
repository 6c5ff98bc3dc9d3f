/*
 * Header view whose layout holds one spacer, emptyView; hide removes it from layout with GONE and
 * show brings it back. emptyView is set by EmptyHeader_ once the layout is inflated, so hide and
 * show need an instance made through it.
 */
package com.Lornetor.view.defaults;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.Lornetor.R;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_space_header)
public class EmptyHeader extends LinearLayout {

    @ViewById(R.id.empty_view)
    View emptyView;

    public EmptyHeader(Context context) {
        super(context);
    }

    public EmptyHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public EmptyHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void hide() {
        emptyView.setVisibility(View.GONE);
    }

    public void show() {
        emptyView.setVisibility(View.VISIBLE);
    }

}
