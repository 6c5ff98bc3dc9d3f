/*
 * Contract for profile pages that share a header: adjusting scroll height and relaying list scroll
 * events together with the page position.
 */
package com.Lornetor.view.profile;

import android.widget.AbsListView;

public interface ScrollTabHolder {
    void adjustScroll(int scrollHeight);

    void onScroll(
            AbsListView view,
            int firstVisibleItem,
            int visibleItemCount,
            int totalItemCount,
            int position);
}
