/*
 * Ties MentFragment into the fragment lifecycle. onCreate reads the arguments into fields and
 * creates the event tracker and presenter. onCreateView keeps the content view for findViewById.
 * Once the view exists, onViewChanged binds the input, list and container views and calls
 * loadViews. The nested builder writes the same Bundle keys that injectFragmentArguments_ reads
 * back.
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

public final class MentFragment_
	extends MentFragment
	implements HasViews, OnViewChangedListener
{

	/**
	 * These keys are shared by the builder setters and injectFragmentArguments_. If the two sides
	 * ever use different strings, the field silently keeps its default.
	 */
	public final static String INIT_SHOW_KEYBOARD_ARG = "initShowKeyboard";
	public final static String IS_SUBSCRIBE_NEWS_ARG = "subscribe_news";
	public final static String MENT_ARG = "ment";
	public final static String TARGET_ARG = "target";
	public final static String FROM_NEWSFEED_ARG = "fromNewsfeed";

	private View contentView_;

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	@Override
	public void onCreate(android.os.Bundle savedInstanceState) {
		// This fragment's notifier is made current only while init_ and super.onCreate run, so the
		// listener registration inside init_ lands on it. The previous notifier is restored
		// afterwards.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@Override
	public View findViewById(int id) {
		// Returns null before onCreateView has stored a view and again after onDestroyView.
		if (contentView_ == null) {
			return null;
		}
		return contentView_.findViewById(id);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflates fragment_ment_detail itself only when the superclass returns no view.
		contentView_ = super.onCreateView(inflater, container, savedInstanceState);
		if (contentView_ == null) {
			contentView_ = inflater.inflate(R.layout.fragment_ment_detail, container, false);
		}
		return contentView_;
	}

	@Override
	public void onDestroyView() {
		// Cleared so that findViewById stops reaching into a destroyed view hierarchy.
		contentView_ = null;
		super.onDestroyView();
	}

	private void init_(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		// Arguments are read in before the presenter is created; loadViews later hands ment and
		// initShowKeyboard to that presenter.
		injectFragmentArguments_();
		eventTracker = ExtendedEventTracker_.getInstance_(getActivity());
		presenter = MentPresenter_.getInstance_(getActivity());
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Fires onViewChanged through the notifier that init_ registered this fragment with, after
		// the base class has handled the new view.
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	public static FragmentBuilder_ builder() {
		return new FragmentBuilder_();
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		// All three views are assigned before loadViews runs, so the code it reaches sees them
		// set.
		inputView = ((InputView) hasViews.findViewById(R.id.write_container));
		listView = ((ListView) hasViews.findViewById(R.id.list));
		detailContainer = ((ViewGroup) hasViews.findViewById(R.id.detail_container));
		loadViews();
	}

	private void injectFragmentArguments_() {
		Bundle args = getArguments();
		// With no arguments every field keeps its default, and each key is applied only when it is
		// present.
		if (args != null) {
			if (args.containsKey(IS_SUBSCRIBE_NEWS_ARG)) {
				subscribeNews = args.getBoolean(IS_SUBSCRIBE_NEWS_ARG);
			}
			if (args.containsKey(MENT_ARG)) {
				ment = ((Ment) args.getSerializable(MENT_ARG));
			}
			if (args.containsKey(INIT_SHOW_KEYBOARD_ARG)) {
				initShowKeyboard = args.getBoolean(INIT_SHOW_KEYBOARD_ARG);
			}
			if (args.containsKey(TARGET_ARG)) {
				target = ((Target) args.getSerializable(TARGET_ARG));
			}
			if (args.containsKey(FROM_NEWSFEED_ARG)) {
				fromNewsfeed = args.getBoolean(FROM_NEWSFEED_ARG);
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			// Only results for Constants.REQUEST_CODE go on to onResult. Other request codes stop
			// here after the superclass has seen them.
			case Constants.REQUEST_CODE:
				onResult(resultCode, data);
				break;
			default:
				break;
		}
	}

	public static class FragmentBuilder_
		extends FragmentBuilder<MentFragment_.FragmentBuilder_, MentFragment>
	{


		@Override
		public MentFragment build() {
			// Each build returns a new fragment carrying the builder's argument Bundle.
			MentFragment_ fragment_ = new MentFragment_();
			fragment_.setArguments(args);
			return fragment_;
		}

		public MentFragment_.FragmentBuilder_ isSubscribeNews(boolean subscribeNews) {
			args.putBoolean(IS_SUBSCRIBE_NEWS_ARG, subscribeNews);
			return this;
		}

		public MentFragment_.FragmentBuilder_ ment(Ment ment) {
			args.putSerializable(MENT_ARG, ment);
			return this;
		}

		public MentFragment_.FragmentBuilder_ initShowKeyboard(boolean initShowKeyboard) {
			args.putBoolean(INIT_SHOW_KEYBOARD_ARG, initShowKeyboard);
			return this;
		}

		public MentFragment_.FragmentBuilder_ target(Target target) {
			args.putSerializable(TARGET_ARG, target);
			return this;
		}

		public MentFragment_.FragmentBuilder_ fromNewsfeed(boolean fromNewsfeed) {
			args.putBoolean(FROM_NEWSFEED_ARG, fromNewsfeed);
			return this;
		}

	}

}
