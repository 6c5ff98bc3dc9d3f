package com.Lornetor.view.school.tutorial;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.Lornetor.R;

/**
 * Tooltip over a school's class list that points a teacher at starting a class. It holds no data;
 * ClassesFragment shows it, and a tap hides it for good.
 */
public class StartClassTutorialView extends RelativeLayout {

    public StartClassTutorialView(Context context) {
        super(context);
        init();
    }

    public StartClassTutorialView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public StartClassTutorialView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.view_tooltip_teacher_create_class, this);
    }
}
