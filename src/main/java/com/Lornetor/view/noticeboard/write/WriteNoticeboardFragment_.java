/*
 * Generated subclass that does the annotation wiring for the notice-writing fragment. During
 * onCreate it registers itself for view changes, reads the notice argument and gets the tracker,
 * queue and presenter instances. Once the view exists, it binds the three views and calls
 * loadViews. It also routes activity results and supplies a builder that stores the notice as a
 * serializable argument.
 */
package com.Lornetor.view.noticeboard.write;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.Lornetor.R;
import com.Lornetor.consts.Constants;
import com.Lornetor.model.Noticeboard;
import com.Lornetor.service.queue.GlobalQueue_;
import com.Lornetor.tracker.ExtendedEventTracker_;
import com.Lornetor.view.custom.KeyboardListenLayout;
import com.Lornetor.view.noticeboard.write.content.WriteNoticeboardContent;
import com.Lornetor.view.noticeboard.write.footer.WriteNoticeboardFooter;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WriteNoticeboardFragment_
    extends WriteNoticeboardFragment
    implements HasViews, OnViewChangedListener {

  public final static String NOTICEBOARD_ARG = "noticeboard";
  private View contentView_;
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The notifier is swapped only around init_, so the registration inside init_ lands on this
    // fragment's notifier; the previous notifier is then restored.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public View findViewById(int id) {
    // Returns null before onCreateView and after onDestroyView, when no content view is held.
    if (contentView_ == null) {
      return null;
    }
    return contentView_.findViewById(id);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    // Falls back to inflating the annotated layout when the parent supplies no view.
    if (contentView_ == null) {
      contentView_ = inflater.inflate(R.layout.fragment_noticeboard_write, container, false);
    }
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    contentView_ = null;
    super.onDestroyView();
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    injectFragmentArguments_();
    eventTracker = ExtendedEventTracker_.getInstance_(getActivity());
    globalQueue = GlobalQueue_.getInstance_(getActivity());
    presenter = WriteNoticeboardPresenter_.getInstance_(getActivity());
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Triggers onViewChanged, so the views are bound and loadViews runs only after the view has
    // been created.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static FragmentBuilder_ builder() {
    return new FragmentBuilder_();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    footer = ((WriteNoticeboardFooter) hasViews.findViewById(R.id.toolbar_menu));
    keyboardLayout = ((KeyboardListenLayout) hasViews.findViewById(R.id.container));
    content = ((WriteNoticeboardContent) hasViews.findViewById(R.id.content));
    loadViews();
  }

  private void injectFragmentArguments_() {
    Bundle args_ = getArguments();
    if (args_ != null) {
      if (args_.containsKey(NOTICEBOARD_ARG)) {
        // A missing bundle or key leaves noticeboard null.
        noticeboard = ((Noticeboard) args_.getSerializable(NOTICEBOARD_ARG));
      }
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    switch (requestCode) {
      // Only REQUEST_CODE results reach onResult; all other request codes are ignored.
      case Constants.REQUEST_CODE:
        onResult(resultCode, data);
        break;
      default:
        break;
    }
  }

  public static class FragmentBuilder_
      extends FragmentBuilder<FragmentBuilder_, WriteNoticeboardFragment> {

    @Override
    public WriteNoticeboardFragment build() {
      WriteNoticeboardFragment_ fragment_ = new WriteNoticeboardFragment_();
      fragment_.setArguments(args);
      return fragment_;
    }

    public FragmentBuilder_ noticeboard(Noticeboard noticeboard) {
      // Stored under NOTICEBOARD_ARG, the key that injectFragmentArguments_ reads back.
      args.putSerializable(NOTICEBOARD_ARG, noticeboard);
      return this;
    }
  }
}
