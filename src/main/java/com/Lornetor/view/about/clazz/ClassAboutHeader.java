/*
 * Plain LinearLayout used as the list header on the class-about screen; its content,
 * view_holder_class_about, is inflated by ClassAboutHeader_.
 */
package com.Lornetor.view.about.clazz;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.Lornetor.R;

import org.androidannotations.annotations.EViewGroup;

@EViewGroup(R.layout.view_holder_class_about)
public class ClassAboutHeader extends LinearLayout {
    public ClassAboutHeader(Context context) {
        super(context);
    }

    public ClassAboutHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The three-argument LinearLayout constructor exists from API 11, hence the TargetApi mark.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ClassAboutHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
