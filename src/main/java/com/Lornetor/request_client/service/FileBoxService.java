/*
 * Loads a class's file boxes and a user's personal boxes from the REST API as cold Observables,
 * each running one GET through RequestAdapter on subscription. Each method logs the outcome with
 * the inherited four-argument sendEventLog, emits the parsed list on OK, turns other flows into a
 * RequestError and then disconnects. getClassboxes and loadMyboxes build their URL from
 * Constants.Url and add query params. The two loadMore methods take a full URL from the caller and
 * send it unchanged.
 */
package com.Lornetor.request_client.service;

import android.content.Context;

import com.Lornetor.consts.Constants;
import com.Lornetor.manager.RequestAdapter;
import com.Lornetor.model_list.Classboxes;
import com.Lornetor.model_list.Myboxes;
import com.Lornetor.request_client.RequestError;
import com.Lornetor.request_client.consts.ResponseFlow;
import com.Lornetor.request_client.request.CTRequest;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

import rx.Observable;
import rx.Subscriber;

@EBean
public class FileBoxService extends BaseService {
  /**
   * Set by FileBoxService_ from the Context given to getInstance_ or rebind.
   */
  @RootContext Context rootContext;

  /**
   * Parses with Classboxes.fromJson over getResult. getClassboxes instead uses fromJsonAll over
   * getResultObject, so the two read the response through different accessors and parsers.
   */
  public Observable<Classboxes> loadMoreClassboxes(final String url) {
    return Observable.create(new Observable.OnSubscribe<Classboxes>() {
              @Override
              public void call(final Subscriber<? super Classboxes> subscriber) {
                RequestAdapter ra = RequestAdapter.init()
                                                .method(CTRequest.METHOD.GET)
                                                .url(url)
                                                .execute();

                ResponseFlow flow = ra.flow();
                sendEventLog(url, CTRequest.METHOD.GET, flow.get(), ra.getPureMessage());

                switch (flow) {
                  case OK:
                    subscriber.onNext(Classboxes.fromJson(ra.getResult()));
                    break;

                  default:
                    subscriber.onError(new RequestError(flow, ra.getMessage()));
                    break;
                }

                ra.disconnect();
              }
            });
  }

  /**
   * Example: classId "9" requests Constants.Url + "/classes/9" with fields=classbox,file_capacity,
   * asking for only those two fields of the class record.
   */
  public Observable<Classboxes> getClassboxes(final String classId) {
    final String url = Constants.Url.get() + "/classes/" + classId;

    return Observable.create(new Observable.OnSubscribe<Classboxes>() {
              @Override
              public void call(final Subscriber<? super Classboxes> subscriber) {
                RequestAdapter ra = RequestAdapter.init()
                                                .method(CTRequest.METHOD.GET)
                                                .url(url)
                                                .addParam("fields", "classbox,file_capacity")
                                                .execute();

                ResponseFlow flow = ra.flow();
                sendEventLog(url, CTRequest.METHOD.GET, flow.get(), ra.getPureMessage());

                switch (flow) {
                  case OK:
                    subscriber.onNext(Classboxes.fromJsonAll(ra.getResultObject()));
                    break;

                  default:
                    subscriber.onError(new RequestError(flow, ra.getMessage()));
                    break;
                }

                ra.disconnect();
              }
            });
  }

  /**
   * Requests Constants.Url + "/users/" + userId + "/mybox" with limit 10. The fields value is sent
   * with the spaces after its commas exactly as written.
   */
  public Observable<Myboxes> loadMyboxes(final String userId) {
    final String url = Constants.Url.get() + "/users/" + userId + "/mybox";

    return Observable.create(new Observable.OnSubscribe<Myboxes>() {
              @Override
              public void call(final Subscriber<? super Myboxes> subscriber) {
                RequestAdapter ra = RequestAdapter.init()
                                                .method(CTRequest.METHOD.GET)
                                                .url(url)
                                                .addParam("fields", "id, name, posts_count")
                                                .addParam("limit", "10")
                                                .execute();

                ResponseFlow flow = ra.flow();
                sendEventLog(url, CTRequest.METHOD.GET, flow.get(), ra.getPureMessage());

                switch (flow) {
                  case OK:
                    subscriber.onNext(Myboxes.fromJson(ra.getResult()));
                    break;

                  default:
                    subscriber.onError(new RequestError(flow, ra.getMessage()));
                    break;
                }

                ra.disconnect();
              }
            });
  }

  /**
   * Parses the same way as loadMyboxes but adds no params, so any limit or fields must already be
   * in the caller's URL.
   */
  public Observable<Myboxes> loadMoreMyboxes(final String url) {
    return Observable.create(new Observable.OnSubscribe<Myboxes>() {
              @Override
              public void call(final Subscriber<? super Myboxes> subscriber) {
                RequestAdapter ra = RequestAdapter.init()
                                                .method(CTRequest.METHOD.GET)
                                                .url(url)
                                                .execute();

                ResponseFlow flow = ra.flow();
                sendEventLog(url, CTRequest.METHOD.GET, flow.get(), ra.getPureMessage());

                switch (flow) {
                  case OK:
                    subscriber.onNext(Myboxes.fromJson(ra.getResult()));
                    break;

                  default:
                    subscriber.onError(new RequestError(flow, ra.getMessage()));
                    break;
                }

                ra.disconnect();
              }
            });
  }

}
