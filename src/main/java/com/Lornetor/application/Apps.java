/*
 * Sets up process-wide services in onCreate and exposes two static handles, the Realm
 * configuration and the class manager, both null until onCreate has run. The two timer methods
 * derive a background flag: start arms a task that sets wasInBackground after 2000 ms, and stop
 * cancels that task and clears the flag.
 */
package com.Lornetor.application;

import android.support.multidex.MultiDexApplication;

import com.Lornetor.BuildConfig;
import com.Lornetor.consts.Constants;
import com.Lornetor.consts.Deploy;
import com.Lornetor.manager.MyClassesManager;
import com.Lornetor.manager.MyClassesManager_;
import com.Lornetor.session.Session;
import com.Lornetor.utils.AppUtils;
import com.Lornetor.utils.cache.CountryCache;

import io.realm.RealmConfiguration;

import java.util.Timer;
import java.util.TimerTask;

import net.danlew.android.joda.JodaTimeAndroid;

public class Apps extends MultiDexApplication {
  public static RealmConfiguration RealmConf;
  private static MyClassesManager myClassesManager;

  private Timer mActivityTransitionTimer;
  private TimerTask mActivityTransitionTimerTask;
  private final long MAX_ACTIVITY_TRANSITION_TIME_MS = 2000;
  public boolean wasInBackground;

  @Override
  public void onCreate() {
    super.onCreate();

    JodaTimeAndroid.init(this);
    Session.with(this).setWidgetUpdate(false);
    CountryCache.with(this);

    myClassesManager = MyClassesManager_.getInstance_(this);

    // Schema version 1 with deleteRealmIfMigrationNeeded means a stored database whose schema
    // differs is wiped, not migrated.
    RealmConf = new RealmConfiguration.Builder(this)
      .name(Constants.REALM_NAME)
      .schemaVersion(1)
      .deleteRealmIfMigrationNeeded()
      .build();

    // Runs only for the Debug deploy, which this build's Web deploy is not; the new handler prints
    // the trace and does not pass it on to the previous default handler.
    if (BuildConfig.DEPLOY == Deploy.Debug) {
      try {
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
          @Override
          public void uncaughtException(Thread thread, Throwable ex) {
            AppUtils.printStackTrace(ex);
          }
        });
      } catch (SecurityException ex) {
        AppUtils.printStackTrace(ex);
      }
    }
  }

  public void startActivityTransitionTimer() {
    // Calling start twice without stop leaves the earlier timer running, so its task can still set
    // the flag.
    mActivityTransitionTimer = new Timer();
    mActivityTransitionTimerTask = new TimerTask() {
      @Override
      public void run() {
        wasInBackground = true;
      }
    };
    mActivityTransitionTimer.schedule(mActivityTransitionTimerTask, MAX_ACTIVITY_TRANSITION_TIME_MS);
  }

  public void stopActivityTransitionTimer() {
    if (mActivityTransitionTimerTask != null) {
      mActivityTransitionTimerTask.cancel();
    }
    if (mActivityTransitionTimer != null) {
      mActivityTransitionTimer.cancel();
    }
    // The flag is cleared here, so read wasInBackground before calling stop.
    wasInBackground = false;
  }

  public static MyClassesManager getMyClassesManager() {
    return myClassesManager;
  }
}
