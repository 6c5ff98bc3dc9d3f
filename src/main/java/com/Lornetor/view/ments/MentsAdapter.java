/*
 * Feeds a list with a mix of ment rows and advertisement rows. Ads sit in a SparseArray keyed by
 * the list position they occupy, and every other position maps to an index in the ment list,
 * shifted down by the number of ad positions before it as computed by getRelativePosition. getView
 * picks a row container class from the ment type, reusing the recycled view when one is passed. It
 * then gives the container the image loader, listener and page type before binding. setItems and
 * setAdItems only replace data and do not call notifyDataSetChanged.
 */
package com.Lornetor.view.ments;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.Lornetor.model.MentOp;
import com.Lornetor.model.Advertisement;
import com.Lornetor.model.Ment;
import com.Lornetor.model_list.Ments;
import com.Lornetor.utils.ViewUtils;
import com.Lornetor.view.ments.item.DefaultMentContainer;
import com.Lornetor.view.ments.item.ItemMent;
import com.Lornetor.view.ments.item.ItemMentAds;
import com.Lornetor.view.ments.item.ItemMentAds_;
import com.Lornetor.view.ments.item.ItemMentListener;
import com.Lornetor.view.ments.item.ItemMentPreview;
import com.Lornetor.view.ments.item.ItemMentPreview_;
import com.Lornetor.view.ments.item.ItemMentReviewPrompt;
import com.Lornetor.view.ments.item.ItemMentReviewPromptListener;
import com.Lornetor.view.ments.item.ItemMentReviewPrompt_;
import com.Lornetor.view.ments.item.ItemMentShare;
import com.Lornetor.view.ments.item.ItemMentShareLink;
import com.Lornetor.view.ments.item.ItemMentShareLink_;
import com.Lornetor.view.ments.item.ItemMentShare_;
import com.Lornetor.view.ments.item.ItemMentWithFiles;
import com.Lornetor.view.ments.item.ItemMentWithFiles_;
import com.Lornetor.view.ments.item.ItemMentWithImages;
import com.Lornetor.view.ments.item.ItemMentWithImages_;
import com.Lornetor.view.ments.item.ItemMentWithLink;
import com.Lornetor.view.ments.item.ItemMentWithLink_;
import com.Lornetor.view.ments.item.ItemMentWithVideo;
import com.Lornetor.view.ments.item.ItemMentWithVideo_;
import com.Lornetor.view.ments.item.ItemMent_;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MentsAdapter extends BaseAdapter {

    private Context mContext;
    private Ments mItems;
    private DefaultMentContainer.PageType mPageType;
    private ItemMentListener mListener;
    private ItemMentReviewPromptListener mReviewPromptListener;
    private ImageLoader mImageLoader;
    /**
     * Advertisements keyed by the list position each one occupies.
     */
    private SparseArray<Advertisement> adList;
    /**
     * Ad positions in ascending order, rebuilt by setAdItems; getRelativePosition depends on that
     * order.
     */
    private List<Integer> adKeys;

    /**
     * Starts with no ments, no ads and the HOME page type, and prepares the shared ImageLoader
     * instance through ViewUtils.initImageLoader.
     */
    public MentsAdapter(Context context) {
        mPageType = DefaultMentContainer.PageType.HOME;
        mContext = context;
        mImageLoader = ImageLoader.getInstance();
        mItems = new Ments();
        adList = new SparseArray<>();
        adKeys = new ArrayList<>();

        ViewUtils.initImageLoader(mContext, getImageLoader());
    }

    public void setPageType(DefaultMentContainer.PageType type) {
        this.mPageType = type;
    }

    public void setListener(ItemMentListener listener) {
        this.mListener = listener;
    }

    public void setReviewPromptListener(
            ItemMentReviewPromptListener listener) {
        this.mReviewPromptListener = listener;
    }

    public void setItems(Ments items) {
        this.mItems = items;
    }

    /**
     * Copies the keys into a list so getRelativePosition can scan them by index; SparseArray.keyAt
     * walks keys in ascending order.
     */
    public void setAdItems(SparseArray<Advertisement> items) {
        this.adList = items;
        adKeys.clear();
        for (int i = 0; i < adList.size(); i++) {
            adKeys.add(adList.keyAt(i));
        }
    }

    public ImageLoader getImageLoader() {
        return mImageLoader;
    }

    /**
     * An ad position reports the ad's own view type; any other position reports the type of the
     * ment it maps to.
     */
    @Override
    public int getItemViewType(int position) {
        Advertisement advertisement = adList.get(position);
        if (advertisement != null) {
            return adList.get(position).getViewType();
        } else {
            return mItems.get(position - getRelativePosition(position)).getViewType();
        }
    }

    /**
     * Counts ad positions strictly below position by scanning keys from largest to smallest and
     * stopping at the first one smaller than position. With ads at 2 and 5, position 6 finds 5 at
     * index 1 and returns 2, so it shows ment 4. Position 3 skips 5, finds 2 and returns 1, giving
     * ment 2. Position 0 finds nothing and returns 0.
     */
    private int getRelativePosition(final int position) {
        for (int adKeyIndex = adKeys.size() - 1; adKeyIndex >= 0; adKeyIndex--) {
            if (adKeys.get(adKeyIndex) < position) return adKeyIndex + 1;
        }
        return 0;
    }

    /**
     * BaseAdapter expects every getItemViewType result to be zero or more and below this count,
     * which is twice the number of MentOp constants.
     */
    @Override
    public int getViewTypeCount() {
        return MentOp.values().length * 2;
    }

    /**
     * Each ad takes its own row in addition to the ments.
     */
    @Override
    public int getCount() {
        return mItems.size() + adList.size();
    }

    /**
     * Applies the same shift as getItemViewType; getView checks adList first, so ad positions are
     * not resolved through this method there.
     */
    @Override
    public Ment getItem(int position) {
        return mItems.get(position - getRelativePosition(position));
    }

    /**
     * The position itself serves as the id, so ids move when rows are inserted or removed above.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DefaultMentContainer ment;
        // Ad rows are configured and bound inside getAdsMent and skip the shared setup below.
        Advertisement advertisement = adList.get(position);
        if (advertisement != null) {
            ment = getAdsMent(position, convertView);
        } else {
            Ment item = getItem(position);
            // Image and images share one container, as do the three share types other than link;
            // any type not listed falls through to the basic container.
            if (MentOp.MENT_WITH_FILES == item.getMentType()) {
                ment = getFilesMent(convertView);
            } else if (MentOp.MENT_WITH_VIDEO == item.getMentType()) {
                ment = getVideoMent(convertView);
            } else if (MentOp.MENT_WITH_LINK == item.getMentType()) {
                ment = getLinkMent(convertView);
            } else if (MentOp.MENT_WITH_IMAGE == item.getMentType() ||
                    MentOp.MENT_WITH_IMAGES == item.getMentType()) {
                ment = getImagesMent(convertView);
            } else if (MentOp.MENT_INCLUDING_SHARE_WITH_TEXT == item.getMentType() ||
                    MentOp.MENT_INCLUDING_SHARE_WITH_IMAGE == item.getMentType() ||
                    MentOp.MENT_INCLUDING_SHARE_WITH_IMAGES == item.getMentType()) {
                ment = getShareMent(convertView);
            } else if (MentOp.MENT_INCLUDING_SHARE_WITH_LINK == item.getMentType()) {
                ment = getShareLinkMent(convertView);
            } else if (MentOp.MENT_PREVIEW == item.getMentType()) {
                ment = getMentPreview(convertView);
            } else if (MentOp.MENT_REVIEW_PROMPT == item.getMentType()) {
                ment = getMentReviewPrompt(convertView);
            } else {
                ment = getBasicMent(convertView);
            }

            // Applied on every call, so a recycled container always takes the current loader,
            // listener and page type before binding.
            ment.setImageLoader(mImageLoader);
            ment.setListener(mListener);
            ment.setPageType(mPageType);
            ment.bind(position, item);
        }

        return ment;
    }

    /**
     * convertView is cast straight to the container class, which relies on the list passing back
     * only a view recycled from a position with the same getItemViewType result.
     */
    private DefaultMentContainer getAdsMent(int position, View convertView) {
        ItemMentAds ment = (ItemMentAds) convertView;
        if (convertView == null) {
            ment = ItemMentAds_.build(mContext);
        }

        ment.setImageLoader(mImageLoader);
        ment.setListener(mListener);
        ment.setPageType(mPageType);
        ment.bind(position, adList.get(position));
        return ment;
    }

    /**
     * Keeps the recycled view when there is one, otherwise builds a new container; the other
     * getters below follow the same pattern.
     */
    private DefaultMentContainer getBasicMent(View convertView) {
        ItemMent ment = (ItemMent) convertView;
        if (convertView == null) {
            ment = ItemMent_.build(mContext);
        }
        return ment;
    }

    private DefaultMentContainer getImagesMent(View convertView) {
        ItemMentWithImages ment = (ItemMentWithImages) convertView;
        if (convertView == null) {
            ment = ItemMentWithImages_.build(mContext);
        }
        return ment;
    }

    private DefaultMentContainer getFilesMent(View convertView) {
        ItemMentWithFiles ment = (ItemMentWithFiles) convertView;
        if (convertView == null) {
            ment = ItemMentWithFiles_.build(mContext);
        }
        return ment;
    }

    private DefaultMentContainer getLinkMent(View convertView) {
        ItemMentWithLink ment = (ItemMentWithLink) convertView;
        if (convertView == null) {
            ment = ItemMentWithLink_.build(mContext);
        }
        return ment;
    }

    private DefaultMentContainer getShareMent(View convertView) {
        ItemMentShare ment = (ItemMentShare) convertView;
        if (convertView == null) {
            ment = ItemMentShare_.build(mContext);
        }
        return ment;
    }

    private DefaultMentContainer getShareLinkMent(View convertView) {
        ItemMentShareLink ment = (ItemMentShareLink) convertView;
        if (convertView == null) {
            ment = ItemMentShareLink_.build(mContext);
        }
        return ment;
    }

    private DefaultMentContainer getVideoMent(View convertView) {
        ItemMentWithVideo ment = (ItemMentWithVideo) convertView;
        if (convertView == null) {
            ment = ItemMentWithVideo_.build(mContext);
        }
        return ment;
    }

    private DefaultMentContainer getMentPreview(View convertView) {
        ItemMentPreview ment = (ItemMentPreview) convertView;
        if (convertView == null) {
            ment = ItemMentPreview_.build(mContext);
        }
        return ment;
    }

    /**
     * Also attaches the review prompt listener; getView then sets the general ment listener on the
     * same container.
     */
    private DefaultMentContainer getMentReviewPrompt(View convertView) {
        ItemMentReviewPrompt ment = (ItemMentReviewPrompt) convertView;
        if (convertView == null) {
            ment = ItemMentReviewPrompt_.build(mContext);
        }
        ment.setListener(mReviewPromptListener);
        return ment;
    }
}
