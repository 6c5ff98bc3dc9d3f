/*
 * LinearLayout tied to the view_tooltip_search layout, which its SearchTutorialView_ subclass
 * inflates. It adds no behaviour of its own and only supplies the constructors used for code and
 * XML creation.
 */
package com.Lornetor.view.main.tutorial;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.Lornetor.R;

import org.androidannotations.annotations.EViewGroup;

@EViewGroup(R.layout.view_tooltip_search)
public class SearchTutorialView extends LinearLayout {
    public SearchTutorialView(Context context) {
        super(context);
    }

    public SearchTutorialView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public SearchTutorialView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
