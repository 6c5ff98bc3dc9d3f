/*
 * Holds one shared ChangeLocaleObservable, created from the application context the first time
 * getInstance_ is called and returned on every later call.
 */
package com.Lornetor.view.ment.detail;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChangeLocaleObservable_ extends ChangeLocaleObservable {

  private Context context_;

  private static ChangeLocaleObservable_ instance_;

  private ChangeLocaleObservable_(Context context) {
    context_ = context;
  }

  public static ChangeLocaleObservable_ getInstance_(Context context) {
    if (instance_ == null) {
      // The global view notifier is cleared while the instance is built and then restored, so
      // building the singleton registers nothing with a caller's notifier.
      OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
      instance_ = new ChangeLocaleObservable_(context.getApplicationContext());
      instance_.init_();
      OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }
    return instance_;
  }

  private void init_() {
  }

}
