package com.Lornetor.view.feed;

import com.Lornetor.view.feed.post.FeedPresenter;

/**
 * Lets the header report tab selections to its host.
 */
public interface FeedHeaderView {
	void onChangeTab(FeedPresenter.FeedType tabType);
}
