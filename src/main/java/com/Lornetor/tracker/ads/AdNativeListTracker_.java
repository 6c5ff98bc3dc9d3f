/*
 * Creates a new AdNativeListTracker on each getInstance_ call; init_ binds the Context and runs
 * initialize, so rebind also empties every map and deactivates tracking.
 */
package com.Lornetor.tracker.ads;

import android.content.Context;

public final class AdNativeListTracker_
  extends AdNativeListTracker
{

  private Context context_;

  private AdNativeListTracker_(Context context) {
    context_ = context;
    init_();
  }

  public static AdNativeListTracker_ getInstance_(Context context) {
    return new AdNativeListTracker_(context);
  }

  private void init_() {
    context = context_;
    initialize();
  }

  public void rebind(Context context) {
    context_ = context;
    init_();
  }

}
