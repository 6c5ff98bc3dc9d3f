/*
 * Generated subclass that supplies the fragment's argument injection, view lookup and click
 * wiring. onCreate registers the fragment with its own notifier, copies the "setting" argument
 * into clazz and fetches the event tracker. onCreateView keeps the root view in contentView_, and
 * onViewCreated fires the notifier so onViewChanged binds the six radio buttons, attaches their
 * click listeners and calls loadViews. FragmentBuilder_ creates the instance with the Clazz stored
 * in its arguments.
 */
package com.Lornetor.view.settings.notification.clazz;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.Lornetor.R;
import com.Lornetor.model.Clazz;
import com.Lornetor.tracker.ExtendedEventTracker_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClazzNotificationSettingsFragment_ extends ClazzNotificationSettingsFragment implements HasViews, OnViewChangedListener {

  public final static String SETTING_ARG = "setting";
  private View contentView_;
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Swapping the static notifier around init_ makes registerOnViewChangedListener attach this
    // fragment to onViewChangedNotifier_. Restoring it afterwards puts back whichever notifier was
    // active before.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public View findViewById(int id) {
    // Lookups return null before onCreateView and after onDestroyView, because contentView_ holds
    // the root only in between.
    if (contentView_ == null) {
      return null;
    }
    return contentView_.findViewById(id);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    // The layout is inflated here only when the parent class returned no view, and attachToRoot is
    // false so the fragment manager adds it to the container.
    if (contentView_ == null) {
      contentView_ = inflater.inflate(R.layout.fragment_notification_class, container, false);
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
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Notifying after super.onViewCreated means binding and loadViews run once for each created
    // view, so they repeat whenever the view is rebuilt.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static ClazzNotificationSettingsFragment_.FragmentBuilder_ builder() {
    return new ClazzNotificationSettingsFragment_.FragmentBuilder_();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    newsOn = ((RadioButton) hasViews.findViewById(R.id.news_on));
    commentsOn = ((RadioButton) hasViews.findViewById(R.id.comments_on));
    partOfCommentsOn = ((RadioButton) hasViews.findViewById(R.id.part_of_comments_on));
    newsOff = ((RadioButton) hasViews.findViewById(R.id.news_off));
    partOfNewsOn = ((RadioButton) hasViews.findViewById(R.id.part_of_news_on));
    commentsOff = ((RadioButton) hasViews.findViewById(R.id.comments_off));
    // A button missing from the layout stays null and gets no listener. Each button that is
    // present routes to onClickedRadio, which switches on the view id.
    if (newsOff != null) {
      newsOff.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          ClazzNotificationSettingsFragment_.this.onClickedRadio(view);
        }
      });
    }
    if (partOfNewsOn != null) {
      partOfNewsOn.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          ClazzNotificationSettingsFragment_.this.onClickedRadio(view);
        }
      });
    }
    if (newsOn != null) {
      newsOn.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          ClazzNotificationSettingsFragment_.this.onClickedRadio(view);
        }
      });
    }
    if (commentsOn != null) {
      commentsOn.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          ClazzNotificationSettingsFragment_.this.onClickedRadio(view);
        }
      });
    }
    if (partOfCommentsOn != null) {
      partOfCommentsOn.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          ClazzNotificationSettingsFragment_.this.onClickedRadio(view);
        }
      });
    }
    if (commentsOff != null) {
      commentsOff.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          ClazzNotificationSettingsFragment_.this.onClickedRadio(view);
        }
      });
    }
    // loadViews runs last because it dereferences all six buttons and the injected clazz.
    loadViews();
  }

  private void injectFragmentArguments_() {
    Bundle args_ = getArguments();
    if (args_!= null) {
      // Without arguments or the "setting" key, clazz stays null; loadViews reads it without a
      // null check, so the builder's setting call is required before the view is created.
      if (args_.containsKey(SETTING_ARG)) {
        clazz = ((Clazz) args_.getSerializable(SETTING_ARG));
      }
    }
  }

  public static class FragmentBuilder_
      extends FragmentBuilder<ClazzNotificationSettingsFragment_.FragmentBuilder_, ClazzNotificationSettingsFragment> {


    @Override
    public ClazzNotificationSettingsFragment build() {
      ClazzNotificationSettingsFragment_ fragment_ = new ClazzNotificationSettingsFragment_();
      // The arguments collected by setting are attached before the fragment is returned, so
      // injectFragmentArguments_ finds them during onCreate.
      fragment_.setArguments(args);
      return fragment_;
    }

    public ClazzNotificationSettingsFragment_.FragmentBuilder_ setting(Clazz setting) {
      // Uses SETTING_ARG, the key that injectFragmentArguments_ reads, and stores the Clazz as a
      // Serializable.
      args.putSerializable(SETTING_ARG, setting);
      return this;
    }

  }
}
