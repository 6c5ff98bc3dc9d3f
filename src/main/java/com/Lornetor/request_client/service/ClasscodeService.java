/*
 * Reads, renews and fetches the invitation code of a class over the REST API. Each method returns
 * a cold Observable that runs one request on subscription. Each builds its URL from Constants.Url
 * and the class id and executes through RequestAdapter without the noAuth call the log senders
 * use. It logs the outcome with the inherited four-argument sendEventLog. It then emits a value
 * parsed by Code.fromJson on OK or a RequestError for any other flow, and disconnects last.
 */
package com.Lornetor.request_client.service;

import android.content.Context;

import com.Lornetor.consts.Constants;
import com.Lornetor.manager.RequestAdapter;
import com.Lornetor.model.Code;
import com.Lornetor.request_client.RequestError;
import com.Lornetor.request_client.consts.ResponseFlow;
import com.Lornetor.request_client.request.CTRequest;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

import rx.Observable;
import rx.Subscriber;

@EBean
public class ClasscodeService extends BaseService {
  /**
   * Set by ClasscodeService_ from the Context given to getInstance_ or rebind.
   */
  @RootContext Context rootContext;

  /**
   * Example: classId "42" requests Constants.Url plus "/classes/42/classcode". Only OK emits; any
   * other flow, including CREATED or NOT_MODIFIED, becomes a RequestError.
   */
  public Observable<Code> classCode(final String classId) {
    final String url = Constants.Url.get() + "/classes/" + classId + "/classcode";

    return Observable.create(new Observable.OnSubscribe<Code>() {
              @Override
              public void call(final Subscriber<? super Code> subscriber) {
                RequestAdapter ra = RequestAdapter.init()
                                                .method(CTRequest.METHOD.GET)
                                                .url(url)
                                                .execute();

                ResponseFlow flow = ra.flow();
                sendEventLog(url, CTRequest.METHOD.GET, flow.get(), ra.getPureMessage());

                switch (flow) {
                  case OK:
                    subscriber.onNext(Code.fromJson(ra.getResultObject()));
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
   * Uses the same URL as classCode but with PUT. The response goes through the same Code.fromJson
   * parsing, and the log records PUT as the method.
   */
  public Observable<Code> renewClassCode(final String classId) {
    final String url = Constants.Url.get() + "/classes/" + classId + "/classcode";

    return Observable.create(new Observable.OnSubscribe<Code>() {
              @Override
              public void call(final Subscriber<? super Code> subscriber) {
                RequestAdapter ra = RequestAdapter.init()
                                                .method(CTRequest.METHOD.PUT)
                                                .url(url)
                                                .execute();

                ResponseFlow flow = ra.flow();
                sendEventLog(url, CTRequest.METHOD.PUT, flow.get(), ra.getPureMessage());

                switch (flow) {
                  case OK:
                    subscriber.onNext(Code.fromJson(ra.getResultObject()));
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
   * Requests the icode path instead of classcode and emits just the string from Code.getCode, not
   * the whole Code.
   */
  public Observable<String> copyInvitationUrl(final String classId) {
    final String url = Constants.Url.get() + "/classes/" + classId + "/icode";

    return Observable.create(new Observable.OnSubscribe<String>() {
                      @Override
                      public void call(final Subscriber<? super String> subscriber) {
                        RequestAdapter ra = RequestAdapter.init()
                                                .method(CTRequest.METHOD.GET)
                                                .url(url)
                                                .execute();

                        ResponseFlow flow = ra.flow();
                        sendEventLog(url, CTRequest.METHOD.GET, flow.get(), ra.getPureMessage());

                        switch (flow) {
                          case OK:
                            subscriber.onNext(Code.fromJson(ra.getResultObject()).getCode());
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
