/*
 * Builds one pager page per url and gives each the current listener and video flag before binding
 * its url. Pages on screen are tracked by position in mPages: instantiateItem adds them and
 * destroyItem drops them, so getPage returns null for any page that isn't built right now.
 */
package com.Lornetor.view.search.media.single;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.Lornetor.view.search.media.single.content.SinglePhotoView;
import com.Lornetor.view.search.media.single.content.SinglePhotoViewListener;
import com.Lornetor.view.search.media.single.content.SinglePhotoView_;

import java.util.ArrayList;

/**
 * One SinglePhotoView per photo url (remote or a local path). The pages on screen are kept by
 * position so a GIF can be started or stopped on them.
 */
public class SinglePhotoAdapter extends PagerAdapter {

    private Context mContext;
    private ArrayList<String> mItems = new ArrayList<>();
    private SinglePhotoViewListener mListener;
    private boolean isVideo;
    private SparseArray<SinglePhotoView> mPages = new SparseArray<>();

    public SinglePhotoAdapter(Context context) {
        mContext = context;
    }

    /**
     * Read in instantiateItem, so this affects only pages built after the call.
     */
    public void setListener(SinglePhotoViewListener listener) {
        mListener = listener;
    }

    /**
     * Video pages show a play button.
     */
    public void setViewType(boolean video) {
        // Also read in instantiateItem, so pages already built keep their old type.
        isVideo = video;
    }

    public void setItems(ArrayList<String> items) {
        mItems = items;
    }

    public SinglePhotoView getPage(int position) {
        return mPages.get(position);
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager destroy and rebuild every page on notifyDataSetChanged, so
        // a replaced url list, for example after a delete, is bound again instead of leaving stale
        // pages.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        SinglePhotoView page = SinglePhotoView_.build(mContext);
        page.setListener(mListener);
        page.setViewType(isVideo);
        page.bind(mItems.get(position));

        container.addView(page);
        mPages.put(position, page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Dropped by position, so a later getPage for this off-screen position finds nothing.
        mPages.remove(position);
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
