/*
 * Loading footer for the class menu list whose empty state also hides the spacer view.
 */
package com.Lornetor.view.profile.clazz.mores;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.Lornetor.R;
import com.Lornetor.view.profile.clazz.ClassHolderFooter;

import org.androidannotations.annotations.EViewGroup;

@EViewGroup(R.layout.view_loading_footer_with_holder)
public class ClassMoresFooter extends ClassHolderFooter {

    public ClassMoresFooter(Context context) {
        super(context);
    }

    public ClassMoresFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ClassMoresFooter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void showEmpty() {
        super.showEmpty();

        // This runs after the parent's empty-state setup, so the spacer ends up hidden whatever
        // visibility that setup gave it.
        spaceView.setVisibility(View.GONE);
    }
}
