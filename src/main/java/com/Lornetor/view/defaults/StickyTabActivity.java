/*
 * Base activity for tabbed screens whose pages are ScrollTabHolderFragment instances. Subclasses
 * supply the tab count, the titles and the fragments, and the nested pager adapter pulls them
 * through a weak activity reference whenever the pager asks. For each page the adapter checks the
 * fragment array length against the tab count and records the fragment by position in a sparse
 * array. If a listener was set, it also hands that ScrollTabHolder to the fragment.
 * setTabHolderScrollingContent has to run before pages are created for those pages to receive the
 * listener.
 */
package com.Lornetor.view.defaults;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.util.SparseArrayCompat;

import com.Lornetor.view.profile.ScrollTabHolder;
import com.Lornetor.view.profile.ScrollTabHolderFragment;

import java.lang.ref.WeakReference;

import org.androidannotations.annotations.EActivity;

@EActivity
public abstract class StickyTabActivity extends BaseActivity{

    public abstract int getTabCounts();

    public abstract String getTitle(int index);

    public abstract ScrollTabHolderFragment[] getFragments();

    public static class StickySectionsPagerAdapter extends FragmentPagerAdapter{

        private ScrollTabHolder mListener;
        /**
         * Holds the fragments handed out so far, keyed by page position; a position requested
         * again replaces its earlier entry.
         */
        private SparseArrayCompat<ScrollTabHolder> mScrollTabHolders;
        /**
         * Weak so the adapter does not keep the activity alive; get() returns null once the
         * activity has been collected.
         */
        private WeakReference<StickyTabActivity> mActivity;

        public StickySectionsPagerAdapter(FragmentManager fm, StickyTabActivity activity) {
            super(fm);
            mActivity = new WeakReference<StickyTabActivity>(activity);
            mScrollTabHolders = new SparseArrayCompat<ScrollTabHolder>();
        }

        public void setTabHolderScrollingContent(ScrollTabHolder listener) {
            mListener = listener;
        }

        @Override
        public Fragment getItem(int position) {
            ScrollTabHolderFragment[] fragments = mActivity.get().getFragments();

            if(mActivity.get() == null)
                throw new NullPointerException("Activity is null");

            // getFragments must return exactly getTabCounts entries: with 3 tabs and 2 fragments
            // this throws before any indexing.
            if(fragments == null || fragments.length != mActivity.get().getTabCounts())
                throw new IllegalArgumentException("Fragment should have only "+mActivity.get().getTabCounts());

            ScrollTabHolderFragment fragment = fragments[position];
            mScrollTabHolders.put(position, fragment);
            if (mListener != null)
                fragment.setScrollTabHolder(mListener);

            return fragment;
        }

        @Override
        public int getCount() {
            return mActivity.get().getTabCounts();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if(mActivity.get() == null)
                throw new NullPointerException("Activity is null");

            return mActivity.get().getTitle(position);
        }

        public SparseArrayCompat<ScrollTabHolder> getScrollTabHolders() {
            return mScrollTabHolders;
        }
    }
}
