/*
 * Collects LogStack entries into one LogAuth while awake, and sendSlack posts that log as JSON to
 * the "#android" channel with the user id, OS release and app version added. Both the success and
 * the error callback set awake back to false, so awake must be called again before more stacks are
 * kept. sendInfo posts the user id and name whether or not the tracker is awake. getInstance
 * lazily creates one shared instance.
 */
package com.Lornetor.tracker.login;

import android.os.Build;

import com.Lornetor.model.LogAuth;
import com.Lornetor.model.LogStack;
import com.Lornetor.request_client.service.BaseService;
import com.Lornetor.session.Session;
import com.Lornetor.utils.AppUtils;
import com.Lornetor.utils.RequestUtils;
import com.Lornetor.utils.model.LogUtils;

import rx.functions.Action1;

public final class AuthTracker {

  private LogAuth log;
  private static AuthTracker instance;
  private boolean awake;

  public AuthTracker() {
    log = new LogAuth();
    awake = false;
  }

  public static AuthTracker getInstance() {
    if(instance == null) {
      instance = new AuthTracker();
    }
    return instance;
  }

  public boolean isAwake() {
    return awake;
  }

  public void awake() {
    awake = true;
  }

  /**
   * Stacks added while not awake are discarded.
   */
  public void addStack(LogStack stack) {
    if(awake) {
      log.addStack(stack);
    }
  }

  /**
   * Works in either state; sending does not clear the stack, so entries remain until this is
   * called.
   */
  public void clearStack() {
    if(log != null) {
      log.clearStack();
    }
  }

  /**
   * Does nothing unless awake; the awake flag is reset only when the request completes or fails.
   */
  public void sendSlack() {
    if(awake) {
      log.setUserId(Session.sharedManager().getUserId());
      log.setOsVersion(Build.VERSION.RELEASE);
      log.setAppVersion(Session.sharedManager().getAppVersion());

      RequestUtils.apply(
        BaseService.sendSlack("#android","----" + LogUtils.toJson(log))
      ).subscribe(
        new Action1<Void>() {
          @Override
          public void call(Void aVoid) {
            awake = false;
          }
        }, new Action1<Throwable>() {
          @Override
          public void call(Throwable throwable) {
            AppUtils.printStackTrace(throwable);
            awake = false;
          }
        });
    }
  }

  /**
   * Its callbacks also set awake to false, ending any collection in progress.
   */
  public void sendInfo() {
    RequestUtils.apply(
      BaseService.sendSlack(
        "#android",
        "{" +
        "user_id : " + Session.sharedManager().getUserId() +
        ",name : " + Session.sharedManager().getUserName() +
        "}"
      )
    ).subscribe(
      new Action1<Void>() {
        @Override
        public void call(Void aVoid) {
          awake = false;
        }
      }, new Action1<Throwable>() {
        @Override
        public void call(Throwable throwable) {
          AppUtils.printStackTrace(throwable);
          awake = false;
        }
      });
  }
}
