/*
 * Lazily creates the single shared CActivityManager_ with the application context and runs
 * initActivities on it. The view-change notifier is cleared during construction and then restored.
 */
package com.Lornetor.manager;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CActivityManager_ extends CActivityManager {
  private Context context_;
  private static CActivityManager_ instance_;

  private CActivityManager_(Context context) {
    context_ = context;
  }

  public static CActivityManager_ getInstance_(Context context) {
    if (instance_ == null) {
      // Parks the current notifier so that building the bean is not tied to it, then puts it back.
      OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(null);
      instance_ = new CActivityManager_(context.getApplicationContext());
      instance_.init_();
      OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }
    return instance_;
  }

  private void init_() {
    initActivities();
  }

}
