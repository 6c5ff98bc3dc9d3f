/*
 * Subclass of WriteTingIntroFragment that supplies its arguments, collaborators and view binding
 * around the fragment lifecycle. In onCreate it reads the clazz and hasNoMessage arguments and
 * obtains the event tracker and presenter. Once the view exists, onViewCreated triggers
 * onViewChanged, which binds the describe EditText and calls loadViews. FragmentBuilder_ stores
 * arguments under the same keys that injectFragmentArguments_ reads back, and onActivityResult
 * forwards only Constants.REQUEST_CODE results to onResult.
 */
package com.Lornetor.view.ting.search.manage;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.Lornetor.R;
import com.Lornetor.consts.Constants;
import com.Lornetor.model.Clazz;
import com.Lornetor.tracker.ExtendedEventTracker_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WriteTingIntroFragment_
		extends
			WriteTingIntroFragment
		implements
			HasViews,
			OnViewChangedListener
{

	/**
	 * Root view kept between onCreateView and onDestroyView; findViewById searches only inside it.
	 */
	private View contentView_;
	/**
	 * Owned by this fragment; the listener registered in init_ lands here because onCreate
	 * installs it as the current notifier first.
	 */
	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
	public static final String HAS_NO_MESSAGE_ARG = "hasNoMessage";
	public static final String CLAZZ_ARG = "clazz";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Swaps in this fragment's notifier so the registration inside init_ attaches to it; the
		// previous notifier is restored after super.onCreate.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@Override
	public View findViewById(int id) {
		// Before inflation or after onDestroyView there is no root, so lookups yield null rather
		// than failing.
		if (contentView_ == null) {
			return null;
		}
		return contentView_.findViewById(id);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		contentView_ = super.onCreateView(inflater, container, savedInstanceState);
		// Falls back to inflating fragment_ting_intro when the superclass supplies no view of its
		// own.
		if (contentView_ == null) {
			contentView_ = inflater.inflate(R.layout.fragment_ting_intro, container, false);
		}
		return contentView_;
	}

	@Override
	public void onDestroyView() {
		// Cleared before super so findViewById stops returning views of a destroyed hierarchy.
		contentView_ = null;
		super.onDestroyView();
	}

	private void init_(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		injectFragmentArguments_();
		eventTracker = ExtendedEventTracker_.getInstance_(getActivity());
		presenter = WriteTingIntroPresenter_.getInstance_(getActivity());
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// onViewChanged fires only now, after the view exists, so describeEditText is assigned
		// before loadViews runs.
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	public static FragmentBuilder_ builder() {
		return new FragmentBuilder_();
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		describeEditText = ((EditText) hasViews.findViewById(R.id.describe));
		loadViews();
	}

	private void injectFragmentArguments_() {
		Bundle args_ = getArguments();
		// A missing bundle or key leaves the field unchanged; for example, if only clazz was
		// supplied, hasNoMessage stays false.
		if (args_!= null) {
			if (args_.containsKey(CLAZZ_ARG)) {
				clazz = ((Clazz) args_.getSerializable(CLAZZ_ARG));
			}
			if (args_.containsKey(HAS_NO_MESSAGE_ARG)) {
				hasNoMessage = args_.getBoolean(HAS_NO_MESSAGE_ARG);
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results with any other request code reach only the superclass.
		switch (requestCode) {
			case Constants.REQUEST_CODE:
				onResult(resultCode, data);
				break;
		}
	}

	public static class FragmentBuilder_
			extends
				FragmentBuilder<FragmentBuilder_, WriteTingIntroFragment>
	{


		@Override
		public WriteTingIntroFragment build() {
			WriteTingIntroFragment_ fragment_ = new WriteTingIntroFragment_();
			fragment_.setArguments(args);
			return fragment_;
		}

		public FragmentBuilder_ clazz(Clazz clazz) {
			args.putSerializable(CLAZZ_ARG, clazz);
			return this;
		}

		public FragmentBuilder_ hasNoMessage(boolean hasNoMessage) {
			args.putBoolean(HAS_NO_MESSAGE_ARG, hasNoMessage);
			return this;
		}

	}

}
