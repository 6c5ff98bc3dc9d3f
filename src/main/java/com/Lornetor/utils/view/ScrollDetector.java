package com.Lornetor.utils.view;

import android.content.Context;
import android.widget.AbsListView;

import com.Lornetor.R;

import lombok.NonNull;

/**
 * A single shared instance keeps the list view and threshold from its first creation.
 */
public class ScrollDetector
{
    private static volatile ScrollDetector mDetector = null; 
	
	private AbsListView mListView;
	private int 		mPreviousFirstVisibleItem;
	private int 		mLastScrollY;
	private int 		mScrollThreshold;

	public static ScrollDetector getInstance(Context context, AbsListView mListView)
	{
		// Double-checked locking on the volatile field. Later calls ignore their arguments.
		if (mDetector == null)
		{
			synchronized (ScrollDetector.class)
			{
				if (mDetector == null)
				{
					mDetector = new ScrollDetector();
					mDetector.setListView(mListView);
					mDetector.setScrollThreshold(context.getResources().getDimensionPixelOffset(R.dimen.fab_scroll_threshold));
				}
			}
		}

		return mDetector;	
	}
	
	public enum State 
	{
		IDLE, DOWN, UP
	}
	
	/**
	 * After get a firstVisibleItem on AbsListView.OnScrollListener in your listener, 
	 * call this function to know the status of scroll status.
	 * 
	 * @param firstVisibleItem The first visible item reported by the scroll listener.
	 * @return The status of scrollable view, your view has to scroll up or down or not move.
	 */
	public State onScrollDirection(int firstVisibleItem)
	{
		State scrollState = State.IDLE;
		
		// Within one row, only top changes larger than the threshold count. The last top is
		// updated on every call.
		if (isSameRow(firstVisibleItem))
		{
			int newScrollY 			= getTopItemScrollY();
			boolean isSignificantDelta 	= Math.abs(mLastScrollY - newScrollY) > mScrollThreshold;
			
			if (isSignificantDelta)
				scrollState = (mLastScrollY > newScrollY) ? State.UP : State.DOWN;
			
			mLastScrollY = newScrollY;
		}
		else
		{
			// Changing rows gives a direction at once, with no threshold.
			scrollState = (firstVisibleItem > mPreviousFirstVisibleItem) ? State.UP : State.DOWN;
			mLastScrollY = getTopItemScrollY();
			mPreviousFirstVisibleItem = firstVisibleItem;
		}
		
		return scrollState;
	}
	
	/**
	 * Sets the minimum scroll distance in pixels that counts as a scroll within the same row.
	 * @param scrollThreshold The threshold in pixels.
	 */
	public void setScrollThreshold(int scrollThreshold)
	{
		mScrollThreshold = scrollThreshold;
	}

	/**
	 * This method inject listView to identify scroll status changes.
	 * 
	 * @param listView The ListView instance to monitor.
	 */
	public void setListView(@NonNull AbsListView listView)
	{
		// Fails at once on null, so getTopItemScrollY only ever sees a missing child.
		if (listView == null) 
			throw new NullPointerException("listView");
		
		mListView = listView;
	}

	private boolean isSameRow(int firstVisibleItem)
	{
		return firstVisibleItem == mPreviousFirstVisibleItem;
	}
	
	public int getTopItemScrollY()
	{
		// Returns 0 when the list has no visible child.
		if (mListView == null || mListView.getChildAt(0) == null) 
			return 0;
		
		return mListView.getChildAt(0).getTop();
	}
}
