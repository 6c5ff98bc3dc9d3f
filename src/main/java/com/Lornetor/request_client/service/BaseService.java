/*
 * Sends analytics logs, a webhook message and a video lookup as RxJava Observables, and gives
 * subclasses a shared way to log each API call. The request-log overloads all lead into the
 * ten-argument sendEventLog. The shorter ones pass nulls for the unset analytics fields and,
 * unless given, the Session user id and role. That overload wraps the private send Observable and
 * subscribes at once. Each sender reads its endpoint when the Observable is built. On subscription
 * it builds a model from Session values, posts it through RequestAdapter with noAuth and
 * disconnects in a finally block. Session.isSamePageName gates the API, page and ad logs, but not
 * the event log or the webhook.
 */
package com.Lornetor.request_client.service;

import android.os.Build;

import com.Lornetor.consts.Constants;
import com.Lornetor.manager.RequestAdapter;
import com.Lornetor.model.LogAd;
import com.Lornetor.model.LogApi;
import com.Lornetor.model.LogEvent;
import com.Lornetor.model.LogPage;
import com.Lornetor.model.LogStack;
import com.Lornetor.request_client.RequestError;
import com.Lornetor.request_client.consts.ResponseFlow;
import com.Lornetor.request_client.request.CTRequest;
import com.Lornetor.session.Session;
import com.Lornetor.utils.AppUtils;
import com.Lornetor.utils.CLog;
import com.Lornetor.utils.RequestUtils;
import com.Lornetor.utils.model.LogUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Locale;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;

public class BaseService {
  public BaseService() {
    super();
  }

  /**
   * Logs one finished request with all four analytics fields null. The eight-argument overload
   * then adds the Session user id and role. Every service method below calls this after reading
   * the response flow.
   */
  public static void sendEventLog(final String url, final CTRequest.METHOD method, final int statusCode, final String response) {
    sendEventLog(url, method, statusCode, response, null, null, null, null);
  }

  /**
   * Lets a caller log under an explicit user id and role instead of the Session ones, with the
   * four analytics fields left null.
   */
  protected static void sendEventLog(final String url, final CTRequest.METHOD method, final int statusCode, final String response, final String userId, final String role) {
    sendEventLog(url, method, statusCode, response, null, null, null, null, userId, role);
  }

  protected static void sendEventLog(final String url, final CTRequest.METHOD method, final int statusCode, final String response, final String action
                                   , final String label, final String labelValue, final String parentValue) {
    // Role comes from getRoleForEventLog, a different getter from the getRole used by the page,
    // event and ad logs.
    sendEventLog(url, method, statusCode, response, action, label, labelValue, parentValue, Session.sharedManager().getUserId(), Session.sharedManager().getRoleForEventLog());
  }

  /**
   * Subscription happens inside this call, so it returns without the caller subscribing. Which
   * thread the post runs on depends on RequestUtils.apply.
   */
  protected static void sendEventLog(final String url, final CTRequest.METHOD method, final int statusCode, final String response, final String action
                                   , final String label, final String labelValue, final String parentValue, final String userId, final String role) {
    // Fire-and-forget: result and errors are ignored.
    RequestUtils.apply(send(url, method, statusCode, response, action, label, labelValue, parentValue, userId, role))
           .subscribe(new Action1<Void>() {
             @Override
             public void call(Void v) {
             }
           }, new Action1<Throwable>() {
             @Override
             public void call(Throwable throwable) {
             }
           });
  }

  /**
   * Builds, but does not start, the Observable that posts one LogApi record. Nothing is sent until
   * it is subscribed.
   */
  private static Observable<Void> send(final String url, final CTRequest.METHOD method, final int statusCode, final String response, final String action
                                     , final String label, final String labelValue, final String parentValue, final String userId, final String role) {
    // Read once here, when the Observable is built, so a subscription uses the URL current at
    // build time.
    final String finalApiLogUrl = Constants.ApiLogUrl.get();

    return Observable.create(new Observable.OnSubscribe<Void>() {
              @Override
              public void call(final Subscriber<? super Void> subscriber) {
                // When Session reports the page name as unchanged, no record is built or sent.
                if (Session.sharedManager().isSamePageName() == false) {

                  // Country ISO is upper-cased with Locale.US so the result doesn't depend on the
                  // device locale; Turkish rules, for example, would turn i into a dotted capital.
                  // The timestamp and Session values are read at subscription, not when the
                  // Observable was built.
                  final LogApi logApi = LogUtils.build(userId
                                                     , role
                                                     , url
                                                     , method.name()
                                                     , Session.sharedManager().getIP()
                                                     , statusCode
                                                     , response
                                                     , Session.sharedManager().getCountryIso().toUpperCase(Locale.US)
                                                     , Session.sharedManager().getLanguageForLornetor()
                                                     , "android.event"
                                                     , System.currentTimeMillis()
                                                     , action
                                                     , label
                                                     , labelValue
                                                     , parentValue
                                                     , Session.sharedManager().getGrade()
                                                     , Build.VERSION.RELEASE
                                                     , Session.sharedManager().getAppVersion()
                                                     );

                  // Declared before the try so the finally block can disconnect whatever adapter
                  // executeWithJson returned, even if a later step throws.
                  RequestAdapter ra = null;

                  try {
                    // CLog.e prints the model's toString before the post, at error level.
                    CLog.e("sendEventLog : " + logApi);

                    // Posted without auth and, unlike the page, event and ad logs, without an
                    // explicit Content-Type header. The body is LogUtils.toJson of the record.
                    ra = RequestAdapter.init()
                            .method(CTRequest.METHOD.POST)
                            .url(finalApiLogUrl)
                            .noAuth()
                            .executeWithJson(LogUtils.toJson(logApi));

                    // No adapter means nothing to close. The finally block still runs on this
                    // return but finds ra null.
                    if(ra == null) {
                      return;
                    }

                  } catch (RuntimeException re) {
                    // The exception is printed and swallowed rather than passed to the subscriber,
                    // so a failed request log never reaches the calling service method.
                    AppUtils.printStackTrace(re);
                  } finally {
                    if(null != ra) {
                      ra.disconnect();
                    }
                  }
                }
              }
            });
  }

  /**
   * Posts a LogPage record built from Session's previous and current page names. Unlike send, it
   * signals the subscriber: onCompleted after an adapter comes back, and onError with any
   * RuntimeException. It also completes at once when the page name is unchanged, so callers can
   * chain on it.
   */
  public static Observable<Void> sendPageLog() {
    final String finalPageLogUrl = Constants.PageLogUrl.get();

    return Observable.create(new Observable.OnSubscribe<Void>() {
                      @Override
                      public void call(final Subscriber<? super Void> subscriber) {
                        if (Session.sharedManager().isSamePageName() == false) {

                          final LogPage logPage = LogUtils.build(Session.sharedManager().getUserId()
                                                       , Session.sharedManager().getRole()
                                                       , Session.sharedManager().getPrevPageName()
                                                       , Session.sharedManager().getCurPageName()
                                                       , Session.sharedManager().getIP()
                                                       , Session.sharedManager().getLanguageForLornetor()
                                                       , "android.event"
                                                       , System.currentTimeMillis()
                                                       , Session.sharedManager().getGrade()
                                                       , Build.VERSION.RELEASE
                                                       , Session.sharedManager().getAppVersion()
                                                       , Session.sharedManager().getCountryIso().toUpperCase(Locale.US));

                          RequestAdapter ra = null;

                          try {
                            CLog.e("sendEventLog : " + logPage);

                            ra = RequestAdapter.init()
                                    .method(CTRequest.METHOD.POST)
                                    .url(finalPageLogUrl)
                                    .addHeader("Content-Type", "application/json")
                                    .noAuth()
                                    .executeWithJson(LogUtils.toJson(logPage));

                            if(ra == null) {
                              return;
                            }
                            // Only the non-null adapter is checked. The response status is never
                            // read, so any server reply counts as sent.
                            subscriber.onCompleted();

                          } catch (RuntimeException re) {
                            // Errors reach the subscriber here, unlike send, which only prints
                            // them. The finally block still disconnects.
                            subscriber.onError(re);
                          } finally {
                            if(null != ra) {
                              ra.disconnect();
                            }
                          }
                        } else {
                          // An unchanged page name still completes the stream, so a chained caller
                          // is not left waiting.
                          subscriber.onCompleted();
                        }
                      }
                  });
  }

  /**
   * Posts a LogEvent with the caller's action, label, labelValue and numeric parentValue plus
   * Session context. It has no isSamePageName check, so every subscription sends. It shares name
   * and arity with the four-argument request log. The compiler tells them apart by parameter
   * types: String, String, String, long here versus String, METHOD, int, String there.
   */
  public static Observable<Void> sendEventLog(final String action, final String label, final String labelValue, final long parentValue) {
    final String finalEventLogUrl = Constants.EventLogUrl.get();

    return Observable.create(new Observable.OnSubscribe<Void>() {
                      @Override
                      public void call(final Subscriber<? super Void> subscriber) {

                        // Session values and the timestamp are read at each subscription, so
                        // subscribing again logs fresh values.
                        final LogEvent logEvent = LogUtils.build(Session.sharedManager().getUserId()
                                                          , Session.sharedManager().getRole()
                                                          , Session.sharedManager().getIP()
                                                          , Session.sharedManager().getLanguageForLornetor()
                                                          , "android.event"
                                                          , System.currentTimeMillis()
                                                          , Session.sharedManager().getGrade()
                                                          , Build.VERSION.RELEASE
                                                          , Session.sharedManager().getAppVersion()
                                                          , action
                                                          , label
                                                          , labelValue
                                                          , parentValue
                                                          , Session.sharedManager().getCountryIso().toUpperCase(Locale.US));

                        RequestAdapter ra = null;

                        try {
                          CLog.e("sendEventLog : " + logEvent);

                          ra = RequestAdapter.init()
                                          .method(CTRequest.METHOD.POST)
                                          .url(finalEventLogUrl)
                                          .addHeader("Content-Type", "application/json")
                                          .noAuth()
                                          .executeWithJson(LogUtils.toJson(logEvent));

                          if (ra == null) {
                            return;
                          }
                          subscriber.onCompleted();

                        } catch (RuntimeException re) {
                          subscriber.onError(re);
                        } finally {
                          if (null != ra) {
                            ra.disconnect();
                          }
                        }
                      }
                    });
  }

  /**
   * Fills a new LogStack with only a method name and an exception name. Nothing is sent or stored.
   */
  protected LogStack createStack(final String methodName, final String exceptionName) {
    LogStack logStack = new LogStack();
    logStack.setMethodName(methodName);
    logStack.setExceptionName(exceptionName);
    return logStack;
  }

  /**
   * Posts a LogAd record. The int userId argument is sent alongside Session.getUserId, which
   * LogUtils.build receives first. label and parentValue are ints here, unlike the String fields
   * of the other logs. It is gated by isSamePageName like the page log.
   */
  public static Observable<Void> sendAdEventLog(final int userId, final String action, final int label, final int parentValue) {
    final String finalAdLogUrl = Constants.AdLogUrl.get();

    return Observable.create(new Observable.OnSubscribe<Void>() {
              @Override
              public void call(final Subscriber<? super Void> subscriber) {
                if (Session.sharedManager().isSamePageName() == false) {

                  // The argument order differs from the other builders: the Session user id comes
                  // first, then the caller's userId and action, then role and grade.
                  final LogAd logAd = LogUtils.build(Session.sharedManager().getUserId()
                                                    , userId
                                                    , action
                                                    , Session.sharedManager().getRole()
                                                    , Session.sharedManager().getGrade()
                                                    , Session.sharedManager().getIP()
                                                    , Session.sharedManager().getCountryIso().toUpperCase(Locale.US)
                                                    , Session.sharedManager().getLanguageForLornetor()
                                                    , "android.event"
                                                    , System.currentTimeMillis()
                                                    , Build.VERSION.RELEASE
                                                    , Session.sharedManager().getAppVersion()
                                                    , label
                                                    , parentValue);

                  RequestAdapter ra = null;

                  try {
                    CLog.e("adSendEventLog : " + logAd);

                    ra = RequestAdapter.init()
                                    .method(CTRequest.METHOD.POST)
                                    .url(finalAdLogUrl)
                                    .addHeader("Content-Type", "application/json")
                                    .noAuth()
                                    .executeWithJson(LogUtils.toJson(logAd));

                    if(ra == null) {
                      return;
                    }
                    subscriber.onCompleted();


                  } catch (RuntimeException re) {
                    subscriber.onError(re);
                  } finally {
                    if(null != ra) {
                      ra.disconnect();
                    }
                  }
                } else {
                  // As in sendPageLog, an unchanged page name completes without sending.
                  subscriber.onCompleted();
                }
              }
            });
  }

  /**
   * Posts a webhook message with the given channel and text and the fixed username "android". It
   * completes once an adapter comes back and passes any RuntimeException to onError. It has no
   * Session gating and writes no request log.
   */
  public static Observable<Void> sendSlack(final String channel, final String text) {
    return Observable.create(new Observable.OnSubscribe<Void>() {
              @Override
              public void call(final Subscriber<? super Void> subscriber) {
                RequestAdapter ra = null;

                try {
                  CLog.e("sendSlack");

                  // Gson escapes channel and text when serialising, so quotes or newlines in text
                  // keep the JSON body well formed.
                  JsonObject jsonObject = new JsonObject();
                  jsonObject.addProperty("channel", channel);
                  jsonObject.addProperty("text", text);
                  jsonObject.addProperty("username", "android");

                  CLog.e("data : " + jsonObject.toString());

                  // This URL is fixed in the code, not read from Constants like the log endpoints.
                  ra = RequestAdapter.init()
                                  .method(CTRequest.METHOD.POST)
                                  .url("https://hooks.slack.com/services/YOUR_WEBHOOK_PATH")
                                  .addHeader("Content-Type", "application/json")
                                  .noAuth()
                                  .executeWithJson(jsonObject.toString());

                  if(ra == null) {
                    return;
                  }
                  // As with the logs, completion depends only on getting an adapter back, not on
                  // the response status.
                  subscriber.onCompleted();


                } catch (RuntimeException re) {
                  subscriber.onError(re);
                } finally {
                  if(null != ra) {
                    ra.disconnect();
                  }
                }
              }
            });
  }

  /**
   * Fetches the video record for id and emits it as a Gson JsonObject. Example: id "abc" requests
   * the VideoUrl value followed by "/abc".
   */
  public static Observable<JsonObject> checkVideo(final String id) {
    final String url = Constants.VideoUrl.get() + "/" + id;
    return Observable.create(new Observable.OnSubscribe<JsonObject>() {
              @Override
              public void call(final Subscriber<? super JsonObject> subscriber) {
                // The request runs as soon as the Observable is subscribed. The steps after it sit
                // in a try so the adapter is disconnected even when logging or parsing throws.
                RequestAdapter ra = RequestAdapter.init()
                                                .method(CTRequest.METHOD.GET)
                                                .url(url).noAuth()
                                                .execute();

                try {
                  ResponseFlow flow = ra.flow();
                  // The outcome is logged through the fire-and-forget sendEventLog before it is
                  // handled, whatever the flow. flow.get() supplies the status code.
                  sendEventLog(url, CTRequest.METHOD.GET, flow.get(), ra.getPureMessage());

                  switch (flow) {
                    // NOT_MODIFIED is handled like OK and still parses getResultString, so both
                    // need a JSON object body. An array body parses but fails the JsonObject cast.
                    case OK:
                    case NOT_MODIFIED:
                      subscriber.onNext((JsonObject) (new JsonParser().parse(ra.getResultString())));
                      subscriber.onCompleted();
                      break;

                    default:
                      // Other flows become a RequestError carrying the flow and getMessage, while
                      // the log above used getPureMessage.
                      subscriber.onError(new RequestError(flow, ra.getMessage()));
                      break;
                  }
                } finally {
                  ra.disconnect();
                }
              }
            });
  }
}
