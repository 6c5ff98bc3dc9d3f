/*
 * Pages through, deletes and posts comments as cold Observables, each running one RequestAdapter
 * request on subscription. Each request is logged through the inherited sendEventLog before its
 * outcome is emitted. Deletion and upload use the eight-argument log with "comments" as the
 * action, so the analytics fields are filled. Paging uses the plain four-argument log. OK, and
 * CREATED for upload, maps to onNext. Every other flow maps to a RequestError, and the adapter is
 * disconnected afterwards.
 */
package com.Lornetor.request_client.service;

import android.content.Context;

import com.Lornetor.consts.Constants;
import com.Lornetor.manager.RequestAdapter;
import com.Lornetor.model_list.Comments;
import com.Lornetor.request_client.RequestError;
import com.Lornetor.request_client.consts.ResponseFlow;
import com.Lornetor.request_client.request.CTRequest;

import java.util.HashMap;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

import rx.Observable;
import rx.Subscriber;

@EBean
public class CommentService extends BaseService {
  /**
   * Set by CommentService_ from the Context given to getInstance_ or rebind.
   */
  @RootContext Context rootContext;

  /**
   * Takes a complete URL from the caller and uses it as is, with no Constants.Url prefix or added
   * params. The body from ra.getResult is parsed into Comments.
   */
  public Observable<Comments> loadMore(final String url) {
    return Observable.create(new Observable.OnSubscribe<Comments>() {
              @Override
              public void call(final Subscriber<? super Comments> subscriber) {
                RequestAdapter ra = RequestAdapter.init()
                                                .method(CTRequest.METHOD.GET)
                                                .url(url)
                                                .execute();

                ResponseFlow flow = ra.flow();
                sendEventLog(url, CTRequest.METHOD.GET, flow.get(), ra.getPureMessage());

                switch (flow) {
                  case OK:
                    subscriber.onNext(Comments.fromJson(ra.getResult()));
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
   * Example: deleteComment("7", "a", "b", "c") sends DELETE to Constants.Url + "/comments/7". Each
   * argument shifts one slot right behind the fixed "comments", so the log records action
   * "comments", label "a", labelValue "b" and parentValue "c". OK emits a single null.
   */
  public Observable<Void> deleteComment(final String commentId, final String action, final String label, final String labelValue) {
    final String url = Constants.Url.get() + "/comments/" + commentId;

    return Observable.create(new Observable.OnSubscribe<Void>() {
              @Override
              public void call(final Subscriber<? super Void> subscriber) {
                RequestAdapter ra = RequestAdapter.init()
                                                .method(CTRequest.METHOD.DELETE)
                                                .url(url)
                                                .execute();

                ResponseFlow flow = ra.flow();
                sendEventLog(url, CTRequest.METHOD.DELETE, flow.get(), ra.getPureMessage(), "comments", action, label, labelValue);

                switch (flow) {
                  case OK:
                    subscriber.onNext(null);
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
   * Posts params to Constants.Url + "/comments". CREATED and OK both count as success and emit
   * null. The caller's label and labelValue land in the log's labelValue and parentValue slots.
   */
  public Observable<Void> uploadComment(final HashMap<String, String> params, final String label, final String labelValue) {
    final String url = Constants.Url.get() + "/comments";

    return Observable.create(new Observable.OnSubscribe<Void>() {
              @Override
              public void call(final Subscriber<? super Void> subscriber) {
                RequestAdapter ra = RequestAdapter.init()
                                                .method(CTRequest.METHOD.POST)
                                                .url(url)
                                                .params(params)
                                                .execute();

                ResponseFlow flow = ra.flow();

                String action;
                // The parent id, when present, fills the log's label slot. Example: a map holding
                // parent_id "15" logs label "15", and a map without the key logs "_null". A key
                // mapped to null gives a null label.
                if(params.containsKey("parent_id")) {
                  action = params.get("parent_id");
                } else {
                  action = "_null";
                }

                sendEventLog(url, CTRequest.METHOD.POST, flow.get(), ra.getPureMessage(), "comments", action, label, labelValue);

                switch (flow) {
                  case CREATED:
                  case OK:
                    subscriber.onNext(null);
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
