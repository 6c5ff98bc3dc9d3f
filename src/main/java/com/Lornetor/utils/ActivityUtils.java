package com.Lornetor.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.view.Surface;
import android.view.WindowManager;

import com.Lornetor.R;

/**
 * Contain methods regarding view's utils
 */
public class ActivityUtils {
  /**
   * An activity that is finishing counts as not alive.
   */
  public static boolean isAlive(Activity activity) {
    return activity != null && !activity.isFinishing();
  }

  /**
   * Only sets the title; the home button state is left unchanged.
   */
  public static void setCloseNavigation(ActionBar actionBar, int id) {
    actionBar.setTitle(id);
  }

  /**
   * These overloads show the up arrow and enable the home button, optionally setting a title.
   */
  public static void setNavigation(ActionBar actionBar) {
    actionBar.setDisplayHomeAsUpEnabled(true);
    actionBar.setHomeButtonEnabled(true);
  }

  public static void setNavigation(ActionBar actionBar, String message) {
    actionBar.setDisplayHomeAsUpEnabled(true);
    actionBar.setHomeButtonEnabled(true);
    actionBar.setTitle(message);
  }

  public static void setNavigation(ActionBar actionBar, int id) {
    actionBar.setDisplayHomeAsUpEnabled(true);
    actionBar.setHomeButtonEnabled(true);
    actionBar.setTitle(id);
  }

  /**
   * Root variants hide the up arrow; the empty title clears any previous one.
   */
  public static void setRootNavigation(ActionBar actionBar) {
    actionBar.setDisplayHomeAsUpEnabled(false);
    actionBar.setHomeButtonEnabled(false);
    actionBar.setTitle("");
  }

  public static void setRootNavigation(ActionBar actionBar, String message) {
    actionBar.setDisplayHomeAsUpEnabled(false);
    actionBar.setHomeButtonEnabled(false);
    actionBar.setTitle(message);
  }

  public static void setRootNavigation(ActionBar actionBar, int id) {
    actionBar.setDisplayHomeAsUpEnabled(false);
    actionBar.setHomeButtonEnabled(false);
    actionBar.setTitle(id);
  }

  /**
   * Fixes the orientation to the one currently shown so later rotation has no effect. On a device
   * whose natural orientation is landscape, rotation 0 maps to landscape, 90 to reverse portrait,
   * 180 to reverse landscape and 270 to portrait. Otherwise only the configuration orientation is
   * used, which gives plain portrait or landscape.
   */
  public static void lockScreenRotation(Activity activity) {
    if (activity != null) {
      int currentScreenOrientation = getDeviceDefaultOrientation(activity);
      int currentRotation = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
                                                                                               .getRotation();

      if (currentScreenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
        switch (currentRotation) {
        case Surface.ROTATION_0:
          activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
          break;
        case Surface.ROTATION_90:
          activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
          break;
        case Surface.ROTATION_180:
          activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
          break;
        case Surface.ROTATION_270:
          activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
          break;
        default:
          break;
        }
      } else {
        switch (activity.getResources().getConfiguration().orientation) {
        case Configuration.ORIENTATION_PORTRAIT:
          activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
          break;
        case Configuration.ORIENTATION_LANDSCAPE:
          activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
          break;
        default:
          break;
        }
      }
    }
  }

  /**
   * Finds the natural orientation: landscape at rotation 0 or 180, or portrait at 90 or 270, means
   * the natural orientation is landscape. For example, a device at 90 degrees showing portrait
   * returns landscape. Every other combination, including an undefined orientation, returns
   * portrait.
   */
  public static int getDeviceDefaultOrientation(Activity activity) {
    WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
    Configuration config = activity.getResources().getConfiguration();
    int rotation = windowManager.getDefaultDisplay().getRotation();

    if (((rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) &&
         config.orientation == Configuration.ORIENTATION_LANDSCAPE) ||
        ((rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) &&
         config.orientation == Configuration.ORIENTATION_PORTRAIT)) {
      return Configuration.ORIENTATION_LANDSCAPE;
    } else {
      return Configuration.ORIENTATION_PORTRAIT;
    }
  }

  public static void unLockScreenRotation(Activity activity) {
    if (activity != null) {
      // UNSPECIFIED gives orientation control back to the system.
      activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }
  }

  /**
   * Tag format FragmentPagerAdapter gives pages of R.id.pager. Returns null when the page or
   * its view does not exist.
   */
  public static Fragment getFragment(FragmentManager fragmentManager, int index) {
    Fragment fragment = fragmentManager.findFragmentByTag("android:switcher:" + R.id.pager + ":" + index);
    return fragment != null && fragment.getView() != null ? fragment : null;
  }

  /**
   * new Handler() binds to the calling thread's Looper, so this must run on a thread that has one;
   * the process kills itself about 500 ms later.
   */
  public static void killApplication() {
    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        android.os.Process.killProcess(android.os.Process.myPid());
      }
    }, 500);
  }
}
