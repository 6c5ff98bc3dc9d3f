package com.ko.lornetor.actionbartabs;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The tab strip over the app's pagers, under the name the layouts and screens use. The work is the
 * astuetz strip's; its IconTabProvider is reached through this class too.
 */
public class PagerSlidingTabStrip extends com.astuetz.PagerSlidingTabStrip {

    public PagerSlidingTabStrip(Context context) {
        super(context);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
