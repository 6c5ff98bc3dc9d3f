/*
 * Base class for the photo pagers. loadViews creates the fragment adapter with this activity as
 * its listener, and subclasses pass the data to showPhotos, which jumps to the position extra.
 * onPageSelected keeps position in step with the pager: it stops a GIF on the page left and plays
 * one on the page reached. The id, position and nextPaging extras come from the starting intent;
 * after each selection, position holds the current page.
 */
package com.Lornetor.view.ment.photo;

import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.Lornetor.R;
import com.Lornetor.model_list.PhotoMents;
import com.Lornetor.utils.ActivityUtils;
import com.Lornetor.view.defaults.BaseActivity;
import com.Lornetor.view.ment.photo.items.PhotoViewFragment;
import com.Lornetor.view.ment.photo.items.content.PhotoViewListener;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * Full-screen pager over the photos stored for id, opened at position. A tap on a photo shows or
 * hides the toolbar; a GIF plays only while its page is the current one.
 */
@EActivity
public abstract class BasePhotoActivity extends BaseActivity
        implements OnlyPhotoView, PhotoViewListener, ViewPager.OnPageChangeListener {

    @Extra protected String id;
    @Extra protected int position;
    @Extra protected String nextPaging;

    /**
     * The page before the latest selection. It equals position when the same page was selected
     * again.
     */
    protected int prevPosition;

    @ViewById(R.id.pager) protected ViewPager mViewPager;
    @ViewById(R.id.loading_page) protected LinearLayout loading;

    protected PhotoFragmentPagerAdapter mAdapter;

    @Override
    public void loadViews() {
        super.loadViews();
        ActivityUtils.setNavigation(getSupportActionBar(), "");

        // The adapter is created after super.loadViews, and it gets this activity as its listener
        // for photo taps.
        mAdapter = new PhotoFragmentPagerAdapter(getSupportFragmentManager());
        mAdapter.setListener(this);
        mViewPager.setAdapter(mAdapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home closes the pager, and the item is still passed to the superclass.
        if (item.getItemId() == android.R.id.home)
            finish();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void showPhotos(PhotoMents photoMents) {
        mAdapter.setItems(photoMents);
        mAdapter.notifyDataSetChanged();
        // false jumps to the page without a smooth scroll. ViewPager clamps an index that lies
        // beyond the adapter's count.
        mViewPager.setCurrentItem(position, false);
    }

    @Override
    public void showLoading() {
        loading.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        loading.setVisibility(View.GONE);
    }

    public void screenShow() {
        if (getSupportActionBar() != null)
            getSupportActionBar().show();
    }

    public void screenHide() {
        if (getSupportActionBar() != null)
            getSupportActionBar().hide();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Subclasses call this first; prevPosition then tells whether the page really changed.
     */
    @Override
    public void onPageSelected(int page) {
        // Example: from page 2 the user swipes to page 3. prevPosition becomes 2 and position
        // becomes 3, the GIF on page 2 is stopped and the one on page 3 is played. A fragment that
        // is not registered yet comes back null and is skipped.
        prevPosition = position;
        position = page;

        if (prevPosition != position) {
            PhotoViewFragment previous = mAdapter.getRegisteredFragment(prevPosition);
            if (previous != null)
                previous.checkAndStopGif();

            PhotoViewFragment current = mAdapter.getRegisteredFragment(position);
            if (current != null)
                current.checkAndPlayGif();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
