/*
 * Opens a link chosen by a type string: create, then type, url and optionally fallback, then run.
 * DEEPLINK fires ACTION_VIEW on the url and tries fallbackUrl when no activity handles it.
 * OUTER_BROWSER first tries to launch an installed card app for matching urls, else does the same
 * as DEEPLINK. Any other ActionType opens the url in HybridActivity_, and a type name not in
 * ActionType shows an error toast.
 */
package com.Lornetor.utils;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.Toast;

import com.Lornetor.R;
import com.Lornetor.consts.enums.ActionType;
import com.Lornetor.utils.validator.Validation;
import com.Lornetor.view.hybrid.HybridActivity_;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Locale;

public class ActionLink {

  /**
   * A weak reference, so the builder does not keep the Context alive; run and showError skip work
   * when it has been collected.
   */
  private WeakReference<Context> contextRef;

  private String type;
  private String url;
  private String fallbackUrl;

  public static ActionLink create(Context context) {
    return new ActionLink(context);
  }

  private ActionLink(Context context) {
    contextRef = new WeakReference<>(context);
  }

  public ActionLink type(String type) {
    this.type = type;
    return this;
  }

  public ActionLink url(String url) {
    this.url = url;
    return this;
  }

  public ActionLink fallback(String fallback) {
    this.fallbackUrl = fallback;
    return this;
  }

  public ActionLink run() {
    ActionType actionType;

    try {
      // type must be set before run; a name not in ActionType throws IllegalArgumentException,
      // which is caught below, but a null type throws NullPointerException, which is not.
      actionType = ActionType.valueOf(this.type.toUpperCase(Locale.US));

      switch (actionType) {
        case DEEPLINK:
          send(this.url);
          break;
        case OUTER_BROWSER:
          // Returns false, and falls through to a plain view intent, when the url does not name
          // the card package or nothing handles the scheme.
          if (!launchLearningCardIfInstalled(this.url)) {
            send(this.url);
          }
          break;
        default:
          if (contextRef.get() != null) {
            HybridActivity_.intent(contextRef.get())
                .url(this.url)
                .start();
          }
          break;
      }
    } catch (IllegalArgumentException e) {
      e.printStackTrace();
      showError();
    }

    return this;
  }

  /**
   * Only ActivityNotFoundException leads to the fallback url.
   */
  private void send(String urlLink) {
    try {
      Intent launchIntent = new Intent(Intent.ACTION_VIEW);
      launchIntent.setData(Uri.parse(urlLink));
      launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      contextRef.get()
                .startActivity(launchIntent);
    } catch (android.content.ActivityNotFoundException e) {
      e.printStackTrace();
      sendFallback();
    }
  }

  /**
   * With an empty fallback nothing is opened and no toast is shown.
   */
  private void sendFallback() {
    if (Validation.isNotEmpty(this.fallbackUrl)) {
      try {
        Intent launchIntent = new Intent(Intent.ACTION_VIEW);
        launchIntent.setData(Uri.parse(this.fallbackUrl));
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        contextRef.get()
                  .startActivity(launchIntent);
      } catch (android.content.ActivityNotFoundException e) {
        e.printStackTrace();
        showError();
      }
    }
  }

  /**
   * A resolvable activity for the scheme URI is taken as proof the app is installed; the app's
   * splash activity is then started explicitly in a new, cleared task.
   */
  private boolean launchLearningCardIfInstalled(String url) {

    try {
      if (contextRef.get() != null) {
        Uri uri = Uri.parse("learningcard://payment_requests/new");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        List<ResolveInfo> lri = contextRef.get()
                                          .getPackageManager()
                                          .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (url != null
            && url.contains("com.lornetor.classtingcard")
            && lri != null
            && lri.size() > 0) {
          ComponentName component = new ComponentName(
              "com.lornetor.classtingcard",
              "com.lornetor.classtingcard.start.splash.SplashActivity"
          );

          Intent launchIntent = new Intent(Intent.ACTION_MAIN)
              .addCategory(Intent.CATEGORY_LAUNCHER)
              .setComponent(component)
              .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

          contextRef.get()
                    .startActivity(launchIntent);
          return true;
        }
      }
    } catch (android.content.ActivityNotFoundException e) {
      e.printStackTrace();
    }

    return false;
  }

  private void showError() {
    if (contextRef.get() != null) {
      Toast.makeText(
          contextRef.get(), contextRef.get()
                                     .getResources()
                                     .getString(R.string._00005), Toast.LENGTH_SHORT
      )
           .show();
    }
  }
}
