/*
 * ViewPager adapter that turns each PhotoMent in the current list into a PhotoViewFragment page.
 * It keeps weak references to pages showing GIFs, so callers can reach a live GIF page by
 * position. setItems swaps the list, and getItemPosition always reports POSITION_NONE, so after
 * notifyDataSetChanged every page is rebuilt from the new list. Pages are registered in
 * instantiateItem and unregistered in destroyItem, in both cases only when the item at that
 * position is a GIF.
 */
package com.Lornetor.view.ment.photo;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.Lornetor.model_list.PhotoMents;
import com.Lornetor.utils.AppUtils;
import com.Lornetor.view.ment.photo.items.PhotoViewFragment;
import com.Lornetor.view.ment.photo.items.PhotoViewFragment_;
import com.Lornetor.view.ment.photo.items.content.PhotoViewListener;

import java.lang.ref.WeakReference;

public class PhotoFragmentPagerAdapter
        extends FragmentStatePagerAdapter {

    // registrar de fragments
    private SparseArray<WeakReference<PhotoViewFragment>> registeredFragments;

    /**
     * Starts as an empty list, so getCount returns 0 until setItems is called.
     */
    private PhotoMents mPhotoMents;
    private PhotoViewListener mListener;

    public PhotoFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
        mPhotoMents = new PhotoMents();
        registeredFragments = new SparseArray<>();
    }

    public void setListener(PhotoViewListener listener) { mListener = listener; }
    public void setItems(PhotoMents items) {
        mPhotoMents = items;
    }

    @Override
    public int getCount() {
        return mPhotoMents.size();
    }

    public boolean isGif(int position) {
        // The size check comes first, so a position past the end, for example after the list
        // shrinks, yields false instead of indexing outside the list.
        return mPhotoMents.size() > position && mPhotoMents.get(position).isGif();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public PhotoViewFragment getItem(int position) {
        PhotoViewFragment fragment = PhotoViewFragment_.builder().photoMent(mPhotoMents.get(position)).build();

        // The listener is handed over only when a page is created, so calling setListener later
        // does not reach pages that already exist.
        fragment.setListener(mListener);

        return fragment;
    }

    @Override
    public Object instantiateItem(ViewGroup viewGroup, int position) {

        PhotoViewFragment fragment = (PhotoViewFragment) super.instantiateItem(viewGroup, position);

        if (this.isGif(position)) {
            // Weak references let a page be collected once the fragment manager drops it, so the
            // registry never keeps pages alive.
            registeredFragments.put(position, new WeakReference<>(fragment));
        }

        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        if (this.isGif(position)) {
            registeredFragments.remove(position);
        }

        // The fragment is removed explicitly before the parent's destroyItem runs; a commit after
        // state has been saved throws IllegalStateException, which is only logged.
        try {
            FragmentTransaction fragmentTransaction = ((Fragment) object).getFragmentManager().beginTransaction();
            fragmentTransaction.remove((Fragment) object);
            fragmentTransaction.commit();
        } catch (IllegalStateException e) {
            AppUtils.printStackTrace(e);
        }

        super.destroyItem(container, position, object);
    }

    public PhotoViewFragment getRegisteredFragment(int position) {
        // Returns null when nothing is registered, when the page has been collected, or when the
        // item at that position is no longer a GIF.
        return registeredFragments.get(position) != null && this.isGif(position) ? registeredFragments.get(position).get() : null;
    }
}
