/*
 * Base activity for plain tabbed screens. Subclasses supply the tab count, titles and Fragment
 * array, and the nested pager adapter reads them through a weak activity reference each time the
 * pager asks. Unlike the sticky variant, it keeps no record of handed-out fragments and attaches
 * no scroll listener.
 */
package com.Lornetor.view.defaults;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.lang.ref.WeakReference;

import org.androidannotations.annotations.EActivity;

@EActivity
public abstract class TextTabActivity extends BaseActivity{

    public abstract int getTabCounts();

    public abstract String getTitle(int index);

    public abstract Fragment[] getFragment();

    public static class SectionsPagerAdapter extends FragmentPagerAdapter {

        /**
         * Weak so the adapter does not hold the activity alive.
         */
        WeakReference<TextTabActivity> activityRef;

        public SectionsPagerAdapter(FragmentManager fm, TextTabActivity activity) {
            super(fm);
            activityRef = new WeakReference<TextTabActivity>(activity);
        }

        @Override
        public Fragment getItem(int position) {

            Fragment[] fragment = activityRef.get().getFragment();

            if(activityRef.get() == null)
                throw new NullPointerException("Activity is null");

            // The array length has to equal the tab count; on a mismatch this throws
            // IllegalArgumentException instead of returning a fragment.
            if(fragment.length != activityRef.get().getTabCounts())
                throw new IllegalArgumentException("Fragment should have only "+activityRef.get().getTabCounts());

            return fragment[position];
        }

        @Override
        public int getCount() {
            return activityRef.get().getTabCounts();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if(activityRef.get() == null)
                throw new NullPointerException("Activity is null");

            return activityRef.get().getTitle(position);
        }
    }
}
