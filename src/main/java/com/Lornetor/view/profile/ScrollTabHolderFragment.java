/*
 * Abstract base for tab fragments on a profile screen. It keeps the ScrollTabHolder to report to
 * and records whether, and by how much, its list was adjusted. onTouched follows a vertical drag:
 * the first upward finger movement after a downward one reads the activity's current adjust height
 * and passes it to the subclass's adjustListView. Subclasses supply the list adjustment, model
 * delivery, refresh and footer reset.
 */
package com.Lornetor.view.profile;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;

import com.Lornetor.R;
import com.Lornetor.view.defaults.DefaultFragment;

public abstract class ScrollTabHolderFragment extends DefaultFragment implements ScrollTabHolder  {

    public ScrollTabHolder mScrollTabHolder;
    protected boolean needCalculate;
    private boolean adjusted;
    private int adjustedHeight;

    private float startYPosition = 0;
    private float endYPosition = 0;
    private boolean shouldChangeHeight = true;

    public void setScrollTabHolder(ScrollTabHolder scrollTabHolder) {
        mScrollTabHolder = scrollTabHolder;
    }

    public abstract void adjustListView(int height);
    public abstract  <T> void putModel(T model);
    public abstract <T> void refresh(T model);
    public abstract void resetHolderFooter();

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int pagePosition) {

    }

    public void setAdjusted(boolean adjusted) {
        this.adjusted = adjusted;
    }

    public boolean isAdjusted() {
        return adjusted;
    }

    public void setAdjustedHeight(int adjustedHeight) {
        this.adjustedHeight = adjustedHeight;
    }

    public int getAdjustedHeight() {
        return adjustedHeight;
    }

    /**
     * Falls back to 1 pixel while the fragment is not attached, because getResources throws when
     * there is no host.
     */
    public int getHalfDP() {
        if (isAdded()) {
            return getResources().getDimensionPixelSize(R.dimen.dp_half);
        } else {
            return 1;
        }
    }

    /**
     * Returns true only on the move that triggers an adjustment, so the caller can consume that
     * one event. The host activity must be a ProfileActivity, or the cast throws.
     */
    public boolean onTouched(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startYPosition = motionEvent.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                endYPosition = motionEvent.getY();

                // startYPosition always takes the latest y, so each move is compared with the one
                // before it, and a downward move re-arms shouldChangeHeight. Example: y 100 then
                // 80 is upward and adjusts once; a further 60 does nothing until y rises again.
                if (startYPosition < endYPosition) {
                    startYPosition = endYPosition;
                    shouldChangeHeight = true;
                } else if (startYPosition >= endYPosition) {
                    startYPosition = endYPosition;

                    if (shouldChangeHeight) {
                        setAdjustedHeight(((ProfileActivity) getActivity()).getCurrentAdjustHeight());
                        adjustListView(getAdjustedHeight());

                        shouldChangeHeight = false;
                        return true;
                    }
                }

                break;
            case MotionEvent.ACTION_UP:
                startYPosition = 0;
                endYPosition = 0;
                break;
            case MotionEvent.ACTION_CANCEL:
                break;
        }

        return false;
    }
}
