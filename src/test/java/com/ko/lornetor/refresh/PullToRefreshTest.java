/*
 * Drives the pull-to-refresh library with synthetic touches on a plain Activity, with no server. A
 * ListView sits in a FrameLayout, the library inserts its layout there and marks the list
 * pullable, and a listener counts the refresh callbacks. The test checks that a short pull does
 * nothing, a long pull refreshes once, a refresh in progress blocks another, and
 * setRefreshComplete allows the next one.
 */
package com.ko.lornetor.refresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.ko.lornetor.refresh.extras.actionbarcompat.PullToRefreshLayout;
import com.ko.lornetor.refresh.library.refresh.ActionBarPullToRefresh;
import com.ko.lornetor.refresh.library.refresh.listeners.OnRefreshListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** A list screen set up the way the list fragments do it: a long pull down on the list refreshes it. */
@RunWith(RobolectricTestRunner.class)
public class PullToRefreshTest {

    /**
     * Written by the listener and read by the assertions.
     */
    private int refreshes;
    private View pulled;

    @Test
    public void aLongPullStartsOneRefreshUntilItIsComplete() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        ListView list = new ListView(activity);
        // The list needs an id so theseChildrenArePullable can find it by id.
        list.setId(View.generateViewId());
        root.addView(list);
        activity.setContentView(root);

        PullToRefreshLayout layout = new PullToRefreshLayout(activity);
        ActionBarPullToRefresh.from(activity)
                .insertLayoutInto(root)
                .theseChildrenArePullable(list.getId(), android.R.id.empty)
                .listener(new OnRefreshListener() {
                    @Override public void onRefreshStarted(View view) {
                        refreshes++;
                        pulled = view;
                    }
                })
                .setup(layout);
        // Runs the tasks queued during setup before the first gesture is sent.
        ShadowLooper.idleMainLooper();

        // A 20 dp pull is expected to be too short to start a refresh; the 300 dp pull below does
        // start one.
        pull(layout, 20);
        assertEquals(0, refreshes);

        pull(layout, 300);
        assertEquals(1, refreshes);
        // The listener receives the pulled view, which is expected to be the list itself.
        assertSame(list, pulled);

        // No second refresh while one runs.
        pull(layout, 300);
        assertEquals(1, refreshes);

        // Completing the refresh allows the next long pull to start a second one.
        layout.setRefreshComplete();
        pull(layout, 300);
        assertEquals(2, refreshes);
    }

    /** Drags a finger down by dy (in dp) from near the top of the layout. */
    private static void pull(View layout, int dy) {
        // Converts dp to pixels: at density 2, dy 300 moves the finger 600 pixels.
        float density = layout.getResources().getDisplayMetrics().density;
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        // Starts 10 pixels from the top of the layout, in the middle of its width.
        float y = 10;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The drag goes halfway first and then all the way, with events 50 ms apart, before the
        // finger lifts at the end point.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y + dy * density / 2, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, y + dy * density, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x, y + dy * density, 0));
    }
}
