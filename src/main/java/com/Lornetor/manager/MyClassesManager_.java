/*
 * Lazily creates the single shared MyClassesManager_ from the application context. init_ then
 * fills the injected context field, which every preference read and write depends on.
 */
package com.Lornetor.manager;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MyClassesManager_ extends MyClassesManager {
  private Context context_;
  private static MyClassesManager_ instance_;

  private MyClassesManager_(Context context) {
    context_ = context;
  }

  public static MyClassesManager_ getInstance_(Context context) {
    if (instance_ == null) {
      OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(null);
      instance_ = new MyClassesManager_(context.getApplicationContext());
      instance_.init_();
      OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }
    return instance_;
  }

  private void init_() {
    // Binds the stored application context into the field the parent class reads.
    context = context_;
  }

}
