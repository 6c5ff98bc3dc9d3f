package com.Lornetor.view.feed;

/**
 * Lets the header report tab selections to its host.
 */
public interface FeedHeaderView {
	void onChangeTab(FeedPresenter$FeedType tabType);
}
