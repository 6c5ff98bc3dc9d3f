package com.Lornetor.view.feed;

import android.os.Bundle;

/**
 * Builds FeedFragment_ with an empty argument bundle.
 */
public class FeedFragment_$FragmentBuilder_
{

    private Bundle args_ = new Bundle();

    FeedFragment_$FragmentBuilder_() {
	}

	public FeedFragment build() {
        FeedFragment_ fragment_ = new FeedFragment_();
        fragment_.setArguments(args_);
        return fragment_;
    }

}
