/*
 * A ViewPager subclass that adds no behaviour. Both constructors only pass their arguments on, so
 * it acts as a stock pager.
 */
package com.Lornetor.view.custom;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager under a profile's sticky tabs.
 */
public class ExtendViewPager extends ViewPager {

    public ExtendViewPager(Context context) {
        super(context);
    }

    public ExtendViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
