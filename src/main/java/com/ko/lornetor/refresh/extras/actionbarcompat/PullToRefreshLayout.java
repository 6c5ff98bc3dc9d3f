/*
 * Every touch passes through dispatchTouchEvent before the children see it. ACTION_DOWN records
 * the start Y and which registered view, if any, is under the finger and already at its top. Each
 * ACTION_MOVE then compares the pull so far with the threshold, and startRefresh sets mRefreshing
 * so that no further pull fires until setRefreshComplete clears it. The progress bar stays the
 * last child, so it draws over the content.
 */
package com.ko.lornetor.refresh.extras.actionbarcompat;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.ko.lornetor.refresh.library.refresh.listeners.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a screen's content and watches its touches. A downward pull that starts on a pullable
 * view scrolled to its top and goes further than the threshold starts a refresh: the listener is
 * told once and a progress bar runs along the top until setRefreshComplete(). The touches still
 * reach the content as they would without this layout.
 */
public class PullToRefreshLayout extends FrameLayout {

    /**
     * How far (in dp) a finger must pull down to start a refresh.
     */
    private static final int REFRESH_DISTANCE = 100;

    /**
     * Only views registered here can start a pull; if several contain the touch point, the first
     * one added wins.
     */
    private final List<View> mPullableViews = new ArrayList<>();
    private OnRefreshListener mListener;
    private ProgressBar mProgressBar;

    /**
     * mRefreshing stops a second refresh while one runs; mPulledView is null whenever the current
     * gesture cannot start one.
     */
    private boolean mRefreshing;
    private View mPulledView;
    private float mInitialY;

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        mProgressBar.setIndeterminate(true);
        mProgressBar.setBackgroundColor(Color.TRANSPARENT);
        mProgressBar.setVisibility(View.GONE);
        // The bar is added in the constructor, before any content, at the top edge.
        addView(mProgressBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
    }

    /**
     * Adds content under the progress bar.
     */
    public void addContentView(View view) {
        // Inserting at the bar's index pushes the bar back: with the bar at 0, content A goes to 0
        // and the bar to 1, then B goes to 1 and the bar to 2, so content keeps its order under
        // the bar.
        addView(view, indexOfChild(mProgressBar));
    }

    public void addPullableView(View view) {
        mPullableViews.add(view);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    public void setRefreshComplete() {
        mRefreshing = false;
        mProgressBar.setVisibility(View.GONE);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = event.getY();
                mPulledView = findPullableViewAtTop((int) event.getX(), (int) event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                // Converted from dp to pixels on each move; at density 2.0 the threshold is 200
                // px.
                float distance = REFRESH_DISTANCE * getResources().getDisplayMetrics().density;
                // Only a downward pull counts, measured from the ACTION_DOWN point.
                if (mPulledView != null && !mRefreshing && event.getY() - mInitialY > distance) {
                    startRefresh(mPulledView);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mPulledView = null;
                break;
        }
        // The event is always passed on, so children scroll and click as usual.
        return super.dispatchTouchEvent(event);
    }

    private void startRefresh(View view) {
        mRefreshing = true;
        // Clearing the view means the rest of this gesture cannot fire again, even if
        // setRefreshComplete runs mid-gesture.
        mPulledView = null;
        mProgressBar.setVisibility(View.VISIBLE);
        if (mListener != null) {
            mListener.onRefreshStarted(view);
        }
    }

    private View findPullableViewAtTop(int x, int y) {
        Rect rect = new Rect();
        for (View view : mPullableViews) {
            if (!view.isShown()) {
                continue;
            }
            view.getDrawingRect(rect);
            // Moves the view's rect into this layout's coordinates, the same space as the touch
            // point.
            offsetDescendantRectToMyCoords(view, rect);
            if (rect.contains(x, y) && isScrolledToTop(view)) {
                return view;
            }
        }
        return null;
    }

    private static boolean isScrolledToTop(View view) {
        if (view instanceof AbsListView) {
            AbsListView list = (AbsListView) view;
            // An empty list counts as at the top; otherwise row 0 must be visible and not scrolled
            // above the padding.
            return list.getChildCount() == 0
                    || (list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop());
        }
        // Other views are at the top when they cannot scroll further up.
        return !view.canScrollVertically(-1);
    }
}
