/*
 * Feeds a GridView with one square ImageView per Sticker in the given list, taking each bitmap
 * from the StickerManager and reporting a tapped sticker to the KeyClickListener. The cell size is
 * the device width minus 40dp, divided by the column count resource.
 */
package com.Lornetor.view.ment.detail.footer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.Lornetor.R;
import com.Lornetor.manager.StickerManager;
import com.Lornetor.manager.StickerManager_;
import com.Lornetor.model.Sticker;
import com.Lornetor.utils.ViewUtils;
import com.Lornetor.utils.view.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class StickerGridAdapter
	extends BaseAdapter
{

	private Context mContext;
	private List<Sticker> mStickerList = new ArrayList<Sticker>();
	private LayoutInflater mInflater;
	private StickerManager stickerManager;
	private KeyClickListener mListener;
	private LinearLayout.LayoutParams mStickerLayoutParams;

	public interface KeyClickListener {
		void onKeyClickedIndex(Sticker sticker);
	}

	public StickerGridAdapter(Context context, List<Sticker> data) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		// The caller's list is stored as given, so later changes to it show up in getCount and
		// getView.
		mStickerList = data;
		stickerManager = StickerManager_.getInstance_(mContext);
		setStickerLayoutPrams();
	}

	public void setListener(KeyClickListener listener) {
		mListener = listener;
	}

	@Override
	public int getCount() {
		return mStickerList.size();
	}

	@Override
	public Sticker getItem(int position) {
		return mStickerList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		// A recycled cell is reused; its image, size and click handler are all reset below for the
		// new position.
		if (view == null) {
			view = mInflater.inflate(R.layout.item_sticker, null);
		}
		final Sticker sticker = mStickerList.get(position);
		final ImageView item = (ImageView) ViewHolder.get(view, R.id.item);
		item.setLayoutParams(mStickerLayoutParams);
		item.setImageBitmap(stickerManager.getStickerBitmap(sticker));

		item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// setListener must have been given a non-null listener before any cell is tapped,
				// since this call has no null check.
				mListener.onKeyClickedIndex(sticker);
			}
		});
		return view;
	}

	public void setStickerLayoutPrams() {
		// Example: if the device is 1080px wide and DP2PX(40) gives 120, width is 960; with 4
		// columns each cell is 240x240. Integer division drops any remainder.
		int width = ViewUtils.getDeviceWidth(mContext) - ViewUtils.DP2PX(40);
		final int numColum = mContext.getResources().getInteger(R.integer.sticker_grid_item_colums);
		int stickerWidth = width / numColum;
		mStickerLayoutParams = new LinearLayout.LayoutParams(stickerWidth, stickerWidth);
	}
}
