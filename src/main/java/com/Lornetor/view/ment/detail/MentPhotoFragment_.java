/*
 * Ties MentPhotoFragment into the fragment lifecycle the same way as the post variant. During
 * onCreate the arguments are read into fields and the event tracker and a new MentPhotoPresenter
 * are created. After the view exists, the list, container and input views are bound and loadViews
 * runs. The builder and the injector handle four keys and have no fromNewsfeed entry.
 */
package com.Lornetor.view.ment.detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.Lornetor.R;
import com.Lornetor.consts.Constants;
import com.Lornetor.model.Ment;
import com.Lornetor.model.Target;
import com.Lornetor.tracker.ExtendedEventTracker_;
import com.Lornetor.view.ment.detail.footer.InputView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MentPhotoFragment_
	extends MentPhotoFragment
	implements HasViews, OnViewChangedListener
{

	/**
	 * These keys are written by FragmentBuilder_ and read back in injectFragmentArguments_. A
	 * mismatch leaves the field at its default.
	 */
	public final static String INIT_SHOW_KEYBOARD_ARG = "initShowKeyboard";
	public final static String IS_SUBSCRIBE_NEWS_ARG = "subscribe_news";
	public final static String MENT_ARG = "ment";
	public final static String TARGET_ARG = "target";

	private View contentView_;

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	@Override
	public void onCreate(android.os.Bundle savedInstanceState) {
		// The notifier swap wraps init_ so that the registration inside it attaches to this
		// fragment's own notifier. The earlier notifier is put back afterwards.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@Override
	public View findViewById(int id) {
		// Null until onCreateView has stored a view, and again after onDestroyView.
		if (contentView_ == null) {
			return null;
		}
		return contentView_.findViewById(id);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		contentView_ = super.onCreateView(inflater, container, savedInstanceState);
		// Inflates the shared detail layout only when the superclass supplies no view.
		if (contentView_ == null) {
			contentView_ = inflater.inflate(R.layout.fragment_ment_detail, container, false);
		}
		return contentView_;
	}

	@Override
	public void onDestroyView() {
		// Dropped before super.onDestroyView, so lookups return null instead of views from the old
		// hierarchy.
		contentView_ = null;
		super.onDestroyView();
	}

	private void init_(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		injectFragmentArguments_();
		eventTracker = ExtendedEventTracker_.getInstance_(getActivity());
		// getInstance_ builds a new presenter on each call, so every onCreate gets its own.
		presenter = MentPhotoPresenter_.getInstance_(getActivity());
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Fires onViewChanged on the notifier this fragment registered with in init_.
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	public static FragmentBuilder_ builder() {
		return new FragmentBuilder_();
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		listView = ((ListView) hasViews.findViewById(R.id.list));
		detailContainer = ((ViewGroup) hasViews.findViewById(R.id.detail_container));
		inputView = ((InputView) hasViews.findViewById(R.id.write_container));
		// loadViews runs only after the list, container and input views are assigned.
		loadViews();
	}

	private void injectFragmentArguments_() {
		Bundle args = getArguments();
		// Missing arguments leave every field untouched, and each key is applied only when
		// present.
		if (args != null) {
			if (args.containsKey(MENT_ARG)) {
				ment = ((Ment) args.getSerializable(MENT_ARG));
			}
			if (args.containsKey(IS_SUBSCRIBE_NEWS_ARG)) {
				subscribeNews = args.getBoolean(IS_SUBSCRIBE_NEWS_ARG);
			}
			if (args.containsKey(TARGET_ARG)) {
				target = ((Target) args.getSerializable(TARGET_ARG));
			}
			if (args.containsKey(INIT_SHOW_KEYBOARD_ARG)) {
				initShowKeyboard = args.getBoolean(INIT_SHOW_KEYBOARD_ARG);
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			// Only Constants.REQUEST_CODE results are passed on to onResult.
			case Constants.REQUEST_CODE:
				onResult(resultCode, data);
				break;
			default:
				break;
		}
	}

	public static class FragmentBuilder_
		extends FragmentBuilder<MentPhotoFragment_.FragmentBuilder_, MentPhotoFragment>
	{


		@Override
		public MentPhotoFragment build() {
			// Each build creates a new fragment that holds the builder's Bundle.
			MentPhotoFragment_ fragment_ = new MentPhotoFragment_();
			fragment_.setArguments(args);
			return fragment_;
		}

		public MentPhotoFragment_.FragmentBuilder_ ment(Ment ment) {
			args.putSerializable(MENT_ARG, ment);
			return this;
		}

		public MentPhotoFragment_.FragmentBuilder_ isSubscribeNews(boolean subscribeNews) {
			args.putBoolean(IS_SUBSCRIBE_NEWS_ARG, subscribeNews);
			return this;
		}

		public MentPhotoFragment_.FragmentBuilder_ target(Target target) {
			args.putSerializable(TARGET_ARG, target);
			return this;
		}

		public MentPhotoFragment_.FragmentBuilder_ initShowKeyboard(boolean initShowKeyboard) {
			args.putBoolean(INIT_SHOW_KEYBOARD_ARG, initShowKeyboard);
			return this;
		}

	}

}
