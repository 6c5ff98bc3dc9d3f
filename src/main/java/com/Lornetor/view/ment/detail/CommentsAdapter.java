/*
 * ListView adapter over a Comments list that draws each comment either as a blocked-comment row or
 * as a full comment row. One ImageLoader and one listener are handed to every row; full rows also
 * get the ment id and counseling flag. getView picks the row class from the comment's isBlocked
 * flag and reuses the recycled view when the list supplies one.
 */
package com.Lornetor.view.ment.detail;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.Lornetor.model.Comment;
import com.Lornetor.model_list.Comments;
import com.Lornetor.utils.ViewUtils;
import com.Lornetor.view.ment.detail.item.ItemBlockComment;
import com.Lornetor.view.ment.detail.item.ItemBlockComment_;
import com.Lornetor.view.ment.detail.item.ItemComment;
import com.Lornetor.view.ment.detail.item.ItemCommentListener;
import com.Lornetor.view.ment.detail.item.ItemComment_;
import com.nostra13.universalimageloader.core.ImageLoader;

public class CommentsAdapter extends BaseAdapter {

    private Context mContext;
    private Comments mItems;
    /**
     * Single loader set up in the constructor through ViewUtils and shared by all rows;
     * getImageLoader exposes it to callers.
     */
    private ImageLoader mImageLoader = ImageLoader.getInstance();

    private boolean isCounseling;

    private String mMentId;

    private ItemCommentListener mListener;

    public CommentsAdapter(Context context) {
        mContext = context;
        // Starts with an empty list, so getCount is 0 until setItems gives a list.
        mItems = new Comments();

        ViewUtils.initImageLoader(mContext, mImageLoader);
    }

    public void setIsCounseling(boolean isCounseling) {
        this.isCounseling = isCounseling;
    }

    public void setItems(Comments items) {
        // A null list is ignored and the previous list stays. The adapter does not refresh itself
        // here, so the caller must trigger the refresh.
        if (items != null) {
            mItems = items;
        }
    }

    public void setListener(ItemCommentListener listener) {
        mListener = listener;
    }

    public void setMentId(String mentId) {
        mMentId = mentId;
    }

    public ImageLoader getImageLoader() {
        return mImageLoader;
    }

    @Override
    public int getItemViewType(int position) {
        // The ListView recycles views by this type, so getViewType must return 0 or 1 to match
        // getViewTypeCount.
        return mItems.get(position).getViewType();
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Comment getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when items move.
        return position;
    }

    @Override
    public View getView(int position, View hold, ViewGroup parent) {
        View commentView = hold;

        // The casts in getBlockedView and getCommentView assume a recycled view of the same kind.
        // This holds only while getViewType agrees with isBlocked for each comment.
        boolean isBlocked = getItem(position).isBlocked();
        if (isBlocked) {
            commentView = getBlockedView(position, commentView);

        } else {
            commentView = getCommentView(position, commentView);
        }

        return commentView;
    }

    public View getCommentView(int position, View hold) {
        ItemComment commentView = (ItemComment) hold;
        if (commentView == null) {
            commentView = ItemComment_.build(mContext);
        }

        // Every shared setting is applied again on each call, so a recycled row never keeps values
        // from an earlier binding.
        commentView.setImageLoader(mImageLoader);
        commentView.setListener(mListener);
        commentView.setMentId(mMentId);
        commentView.setIsCounseling(isCounseling);
        commentView.bind(position, getItem(position));

        return commentView;
    }

    public View getBlockedView(int position, View hold) {
        ItemBlockComment blockedView = (ItemBlockComment) hold;
        if (blockedView == null) {
            blockedView = ItemBlockComment_.build(mContext);
        }

        // Blocked rows get the loader and listener but not the ment id or counseling flag.
        blockedView.setImageLoader(mImageLoader);
        blockedView.setListener(mListener);
        blockedView.bind(position, getItem(position));

        return blockedView;
    }
}
