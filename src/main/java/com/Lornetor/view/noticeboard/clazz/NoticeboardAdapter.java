/*
 * Presents one list that mixes noticeboard rows with advertisement rows. The ads are keyed by the
 * row position they take in the adapter, not by a noticeboard index. Each row lookup first checks
 * the ad map. If no ad is there, the row position is shifted back by the number of ads placed
 * before it to find the noticeboard. getCount and getRelativePosition both read adKeys, which is
 * kept in ascending order. Recycled rows are cast back to their item class, so each class must
 * keep its own view type.
 */
package com.Lornetor.view.noticeboard.clazz;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.Lornetor.model.MentOp;
import com.Lornetor.model.Advertisement;
import com.Lornetor.model.Noticeboard;
import com.Lornetor.model_list.Noticeboards;
import com.Lornetor.utils.ViewUtils;
import com.Lornetor.view.noticeboard.clazz.item.ItemDraft;
import com.Lornetor.view.noticeboard.clazz.item.ItemDraft_;
import com.Lornetor.view.noticeboard.clazz.item.ItemNoticeboard;
import com.Lornetor.view.noticeboard.clazz.item.ItemNoticeboardBannerAd;
import com.Lornetor.view.noticeboard.clazz.item.ItemNoticeboardBannerAd_;
import com.Lornetor.view.noticeboard.clazz.item.ItemNoticeboardFeedAd;
import com.Lornetor.view.noticeboard.clazz.item.ItemNoticeboardFeedAd_;
import com.Lornetor.view.noticeboard.clazz.item.ItemNoticeboardListener;
import com.Lornetor.view.noticeboard.clazz.item.ItemNoticeboard_;
import com.Lornetor.view.noticeboard.clazz.item.ItemScheduled;
import com.Lornetor.view.noticeboard.clazz.item.ItemScheduled_;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class NoticeboardAdapter extends BaseAdapter {
    protected Context mContext;

    protected ItemNoticeboardListener mListener;
    protected Noticeboards mItems;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Maps an adapter row position to the ad shown on that row. Rows not in the map show
     * noticeboards.
     */
    private SparseArray<Advertisement> adList;
    /**
     * Holds the keys of adList copied in SparseArray order, which is ascending.
     * getRelativePosition and getCount both rely on that order.
     */
    private List<Integer> adKeys;
    /**
     * Passed to every noticeboard, draft and scheduled row's bind. Those rows show the owner's
     * name only when it is true.
     */
    protected final boolean mFromFeed;

    public NoticeboardAdapter(Context context, boolean fromFeed) {
        super();

        // Every collection starts empty, so getCount and getView work before any setter is called.
        mContext = context;
        mItems = new Noticeboards();
        adList = new SparseArray<Advertisement>();
        adKeys = new ArrayList<Integer>();
        mFromFeed = fromFeed;
        // The shared ImageLoader singleton is set up once here. Only banner ad rows receive it.
        ViewUtils.initImageLoader(mContext, imageLoader);
    }

    public void setListener(ItemNoticeboardListener listener) {
        mListener = listener;
    }

    public void setItems(Noticeboards items) {
        // Only the reference is swapped. Neither setter calls notifyDataSetChanged, so the caller
        // must refresh the list.
        mItems = items;
    }

    public void setAdItems(SparseArray<Advertisement> ads) {
        // get ad items
        adList = ads;
        // ads must be non-null because size() is called on it. The old keys are cleared so none
        // from the previous map survive.
        adKeys.clear();
        for (int i = 0; i < adList.size(); i++) {
            adKeys.add(adList.keyAt(i));
        }
    }

    // multi view type

    @Override
    public int getItemViewType(int position) {
        // An ad row takes its type from the ad. Any other row takes it from the noticeboard found
        // after removing the ads placed before it.
        return adList.get(position) != null ? adList.get(position).getViewType() : mItems.get(position - getRelativePosition(position)).getViewType();
    }

    // number of ads placed before the given position
    private int getRelativePosition(int position) {
        int relativePosition = 0;
        // Scans from the largest key down and stops at the first key below position, whose index
        // plus one is the count of earlier ads. With keys [2, 5], position 6 gives 2 and position
        // 3 gives 1.
        for (int i = adKeys.size() - 1; i >= 0; i--) {
            if (adKeys.get(i) < position) {
                relativePosition = i + 1;
                break;
            }
        }
        return relativePosition;
    }

    @Override
    public int getViewTypeCount() {
        // BaseAdapter requires every value from getItemViewType to lie between 0 and this count
        // minus one.
        return MentOp.values().length * 2;
    }

    @Override
    public int getCount() {
        // Each ad whose position falls within the list adds its own row on top of the noticeboards.
        int count = mItems.size();
        // Keys are visited in ascending order while count grows, so an ad just past the end still
        // counts. With 5 items and ads at 2 and 6, count goes 5, 6, 7.
        for (int key : adKeys) {
            if (key <= count) {
                count++;
            }
        }
        return count;
    }

    @Override
    public Noticeboard getItem(int position) {
        // Shifts the row position back by the number of earlier ads. With ads at [2, 5], row 6
        // maps to noticeboard index 4.
        return mItems.get(position - getRelativePosition(position));
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position itself, so ids move whenever ads or items are inserted before
        // a row.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        View v = null;
        // Ads are checked first because an ad row has no noticeboard of its own.
        if (adList.get(position) != null) {
            v = getAdView(position, view);
        } else {

            Noticeboard item = getItem(position);
            // Non-drafts get the full row. Drafts that are also scheduled get the scheduled row,
            // and all other drafts get the draft row.
            if (!item.isDraft()) {
                v = getNoticeboardView(view, item);
            } else if (item.isScheduled()) {
                v = getScheduledView(view, item);
            } else {
                v = getDraftView(view, item);
            }
        }

        return v;
    }

    private View getAdView(int position, View view) {
        // Set ad view
        View v = null;
        Advertisement ad = adList.get(position);
        // Ads marked as notices use the feed-style row, and every other ad uses the banner row.
        if (ad.isNotice()) {
            v = getFeedAdView(view, ad);
        } else {
            v = getBannerView(view, ad);
        }
        return v;
    }

    private View getBannerView(View view, Advertisement item) {
        // A recycled view is cast straight to this class. A wrong view type would throw
        // ClassCastException here. A null view means a new row is built.
        ItemNoticeboardBannerAd v = (ItemNoticeboardBannerAd) view;
        if (view == null) {
            v = ItemNoticeboardBannerAd_.build(mContext);
        }

        v.setListener(mListener);
        // The loader is set before bind because bind uses it to load the banner image.
        v.setImageLoader(imageLoader);
        v.bind(item);

        return v;
    }

    private View getFeedAdView(View view, Advertisement item) {
        ItemNoticeboardFeedAd v = (ItemNoticeboardFeedAd) view;
        if (view == null) {
            v = ItemNoticeboardFeedAd_.build(mContext);
        }

        v.setListener(mListener);
        v.bind(item);

        return v;
    }

    private View getNoticeboardView(View view, Noticeboard item) {
        ItemNoticeboard v = (ItemNoticeboard) view;
        if (view == null) {
            v = ItemNoticeboard_.build(mContext);
        }

        v.setListener(mListener);
        // The same row instance can be rebound to different noticeboards as the list scrolls, so
        // the listener and data are reset on every call.
        v.bind(item, mFromFeed);

        return v;
    }

    private View getDraftView(View view, Noticeboard item) {
        ItemDraft v = (ItemDraft) view;
        if (view == null) {
            v = ItemDraft_.build(mContext);
        }

        v.setListener(mListener);
        v.bind(item, mFromFeed);

        return v;
    }

    private View getScheduledView(View view, Noticeboard item) {
        ItemScheduled v = (ItemScheduled) view;
        if (view == null) {
            v = ItemScheduled_.build(mContext);
        }

        v.setListener(mListener);
        v.bind(item, mFromFeed);

        return v;
    }
}
