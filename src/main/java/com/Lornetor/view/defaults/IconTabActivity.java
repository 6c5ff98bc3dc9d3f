/*
 * Base for tabbed activities. Subclasses give the tab count, the fragment array, and a title and
 * icon per position, and SectionsPagerAdapter serves these to a ViewPager and to
 * PagerSlidingTabStrip as an icon tab provider.
 */
package com.Lornetor.view.defaults;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.ko.lornetor.actionbartabs.PagerSlidingTabStrip;

import java.lang.ref.WeakReference;

import org.androidannotations.annotations.EActivity;

@EActivity
public abstract class IconTabActivity extends BaseActivity {

    public abstract int getTabCounts();

    public abstract Fragment[] getFragment();

    public abstract String getTitle(int position);

    public abstract int getTitleIcon(int position);

    public static class SectionsPagerAdapter extends FragmentPagerAdapter implements PagerSlidingTabStrip.IconTabProvider {

        /**
         * Weak, so the adapter does not keep a finished activity in memory.
         */
        WeakReference<IconTabActivity> activityRef;


        public SectionsPagerAdapter(FragmentManager fm, IconTabActivity activity) {
            super(fm);
            activityRef = new WeakReference<IconTabActivity>(activity);
        }

        @Override
        public Fragment getItem(int position) {

            Fragment[] fragments = activityRef.get().getFragment();

            if (activityRef.get() == null) {
                throw new NullPointerException("Activity is null");
            }

            // The array must hold exactly getTabCounts fragments: with 3 tabs and a 2-element
            // array this throws before any index is used.
            if (fragments.length != activityRef.get().getTabCounts()) {
                throw new IllegalArgumentException("Fragment should have only " + activityRef.get().getTabCounts());
            }

            // position is a direct index into the array returned by getFragment().
            return fragments[position];
        }

        @Override
        public int getCount() {
            return activityRef.get().getTabCounts();
        }

        @Override
        public CharSequence getPageTitle(int position) {

            if (activityRef.get() == null) {
                throw new NullPointerException("Activity is null");
            }

            return activityRef.get().getTitle(position);
        }

        @Override
        public int getPageIconResId(int position) {

            if (activityRef.get() == null) {
                throw new NullPointerException("Activity is null");
            }

            // Icon resource for the tab at this position.
            return activityRef.get().getTitleIcon(position);
        }
    }
}
