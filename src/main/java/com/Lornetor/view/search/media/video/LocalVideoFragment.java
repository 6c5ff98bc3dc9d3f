/*
 * Full-screen player for a local Video: once views exist, loadViews hides the action bar, anchors
 * a MediaController to the VideoView, sets the video's url as the path and starts playback at
 * once.
 */
package com.Lornetor.view.search.media.video;

import android.widget.MediaController;
import android.widget.VideoView;

import com.Lornetor.R;
import com.Lornetor.model.Video;
import com.Lornetor.utils.ActivityUtils;
import com.Lornetor.view.defaults.DefaultFragment;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_local_video)
public class LocalVideoFragment extends DefaultFragment {

	/**
	 * Filled from the "video" argument in onCreate, before loadViews dereferences it, so the
	 * builder must supply it.
	 */
	@FragmentArg
	protected Video video;

	@ViewById(R.id.video)
	protected VideoView mVideo;

	private String screenName = "";

	@AfterViews
	public void loadViews() {
		ActivityUtils.setNavigation(getSupportActionBar(), "");
		getSupportActionBar().hide();

		MediaController ctrl = new MediaController(getActivity());
		ctrl.setAnchorView(mVideo);
		mVideo.setMediaController(ctrl);
		mVideo.setVideoPath(video.getUrl());
		mVideo.start();
	}

  @Override
  public void sendAnalytics() {
    // Reports screenName, which this class sets only at declaration.
    saveScreenName(screenName);
  }
}
