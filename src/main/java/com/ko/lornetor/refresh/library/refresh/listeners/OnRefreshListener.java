package com.ko.lornetor.refresh.library.refresh.listeners;

import android.view.View;

public interface OnRefreshListener {

    /**
     * A pull went past the threshold. view is the pullable view that was pulled. The refresh runs
     * until PullToRefreshLayout.setRefreshComplete().
     */
    void onRefreshStarted(View view);
}
