/*
 * Subclass of RestartFragment that injects eventTracker and presenter. It inflates
 * fragment_restart when the base onCreateView returns no view. After onViewCreated it binds the
 * password, toggle and header views, wires the toggle click and password text changes, and then
 * calls loadViews. FragmentBuilder_ creates instances that carry the builder's arguments.
 */
package com.Lornetor.view.restart;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.Lornetor.R;
import com.Lornetor.tracker.ExtendedEventTracker_;
import com.Lornetor.view.restart.header.ProfileHeader;
import com.rengwuxian.materialedittext.MaterialEditText;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RestartFragment_ extends RestartFragment implements HasViews, OnViewChangedListener {

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  private View contentView_;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  /**
   * View lookups go through the stored content view, so they return null before onCreateView and
   * after onDestroyView.
   */
  @Override
  public View findViewById(int id) {
    return contentView_ == null ? null : contentView_.findViewById(id);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      contentView_ = inflater.inflate(R.layout.fragment_restart, container, false);
    }
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    // Cleared so the fragment does not hold on to the old view hierarchy after its view is
    // destroyed.
    contentView_ = null;
    super.onDestroyView();
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    eventTracker = ExtendedEventTracker_.getInstance_(getActivity());
    // getInstance_ always constructs a new presenter, so each created fragment gets its own.
    presenter = RestartPresenter_.getInstance_(getActivity());
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Notifying here, once the view exists, is what runs onViewChanged and therefore loadViews.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static FragmentBuilder_ builder() {
    return new FragmentBuilder_();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    password = ((MaterialEditText) hasViews.findViewById(R.id.password));
    secret = ((ImageView) hasViews.findViewById(R.id.secret));
    profileHeader = ((ProfileHeader) hasViews.findViewById(R.id.profile_header));
    {
      if (secret != null) {
        secret.setOnClickListener(new View.OnClickListener() {

          @Override
          public void onClick(View view) {
            RestartFragment_.this.togglePasswordVisibility(view);
          }

        }
        );
      }
    }
    {
      // The password field is looked up again as a plain TextView to attach the watcher. Every
      // text change calls onPasswordChanged from onTextChanged.
      TextView textView = ((TextView) hasViews.findViewById(R.id.password));
      if (textView != null) {
        textView.addTextChangedListener(new TextWatcher() {

          @Override
          public void onTextChanged(CharSequence s, int start, int before, int count) {
            RestartFragment_.this.onPasswordChanged();
          }

          @Override
          public void beforeTextChanged(CharSequence s, int start, int count, int after) {
          }

          @Override
          public void afterTextChanged(Editable editable) {
          }

        }
        );
      }
    }
    // Runs last, once the fields and listeners are in place, because loadViews uses password and
    // profileHeader.
    loadViews();
  }

  public static class FragmentBuilder_
      extends FragmentBuilder<RestartFragment_.FragmentBuilder_, RestartFragment> {

    @Override
    public RestartFragment build() {
      RestartFragment_ fragment_ = new RestartFragment_();
      fragment_.setArguments(args);
      return fragment_;
    }

  }

}
