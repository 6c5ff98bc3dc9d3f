/*
 * Supplies one ViewPager page per sticker set reported by the StickerManager, along with a tab
 * icon for each. StickerManager checks choose each page: a grid of stickers, an event page whose
 * button calls the MoveEventListener, or an error page. Grids on live pages are kept in mGridViews
 * so setStickerGridViewColumn can recompute their column count and cell size. getItemPosition
 * always returns POSITION_NONE, so notifyDataSetChanged rebuilds every page.
 */
package com.Lornetor.view.ment.detail.footer;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import com.Lornetor.R;
import com.Lornetor.manager.StickerManager;
import com.Lornetor.manager.StickerManager_;
import com.ko.lornetor.actionbartabs.PagerSlidingTabStrip;

import java.util.ArrayList;

public class StickerPagerAdapter
		extends PagerAdapter
		implements PagerSlidingTabStrip.IconTabProvider
{

	private Context mContext;
	/**
	 * Grids of the pages now instantiated; added in getStickerGridView and removed in destroyItem.
	 */
	private ArrayList<GridView> mGridViews = new ArrayList<GridView>();
	/**
	 * Holds only the adapter of the grid built most recently; each grid page gets its own adapter.
	 */
	private StickerGridAdapter mAdapter;
	/**
	 * Handed to each grid adapter when its page is built, so setListener must come before pages
	 * are instantiated.
	 */
	private StickerGridAdapter.KeyClickListener mListener;
	private StickerManager stickerManager;
	private MoveEventListener mEventListener;

	public interface MoveEventListener {
		void moveEventPage();
	}


	@Override
	public int getPageIconResId(int position) {
		return stickerManager.getIcon(position);

	}

	public StickerPagerAdapter(Context context) {
		mContext = context;
		stickerManager = StickerManager_.getInstance_(mContext);
	}

	public void setEventListener(MoveEventListener eventListener) {
		mEventListener = eventListener;
	}

	public void setListener(StickerGridAdapter.KeyClickListener listener) {
		mListener = listener;
	}

	@Override
	public int getCount() {
		return stickerManager.getStickerSetCount();
	}

	@Override
	public Object instantiateItem(View container, final int position) {
		View stickerView;
		// If stickers cannot be shown at all, every page is the error view; otherwise a usable set
		// gets a grid, an event set gets the event view, and anything else gets the error view.
		if (stickerManager.canShowStickers()) {
			if (stickerManager.canUseStickerSet(position)) {
				stickerView = getStickerGridView(position);
			} else if (stickerManager.isEventStickerSet(position)) {
				stickerView = getEventView();
			} else {
				stickerView = getErrorView();
			}
		} else {
			stickerView = getErrorView();
		}
		((ViewPager) container).addView(stickerView);
		// The page view itself is the key object, which is why isViewFromObject compares by
		// identity.
		return stickerView;
	}

	private View getErrorView() {
		return LayoutInflater.from(mContext).inflate(R.layout.view_sticker_invisible, null);
	}

	private View getEventView() {
		View view = LayoutInflater.from(mContext).inflate(R.layout.view_lc_sticker_ad, null);
		Button button = (Button)view.findViewById(R.id.button);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mEventListener != null) {
					mEventListener.moveEventPage();
				}
			}
		});
		return view;
	}

	private View getStickerGridView(int position) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.item_sticker_grid, null);
		GridView gridView = (GridView) view.findViewById(R.id.emoticons_grid);
		mAdapter = new StickerGridAdapter(mContext, stickerManager.getStickers(position));
		mAdapter.setListener(mListener);
		gridView.setAdapter(mAdapter);
		setStickerGridViewColumn(gridView);
		mGridViews.add(gridView);
		return view;
	}

	@Override
	public void destroyItem(View container, int position, Object view) {
		((ViewPager) container).removeView((View) view);
		// Event and error pages contain no emoticons_grid, so the lookup gives null and nothing is
		// removed from the list.
		mGridViews.remove(((View) view).findViewById(R.id.emoticons_grid));
	}

	@Override
	public boolean isViewFromObject(View view, Object o) {
		return view == o;
	}

	@Override
	public int getItemPosition(Object object) {
		// Marks every page as changed so the pager destroys and rebuilds all of them on
		// notifyDataSetChanged.
		return POSITION_NONE;
	}

	private void setStickerGridViewColumn(GridView gridView) {
		// Also recomputes the grid adapter's cell size, which depends on the current device width.
		gridView.setNumColumns(mContext.getResources().getInteger(R.integer.sticker_grid_item_colums));
		((StickerGridAdapter) gridView.getAdapter()).setStickerLayoutPrams();
	}

	/**
	 * Reaches only grids on pages currently instantiated; pages built later pick up the values in
	 * getStickerGridView.
	 */
	public void setStickerGridViewColumn()
	{
		for (GridView gridView : mGridViews) {
			setStickerGridViewColumn(gridView);
		}
	}
}
