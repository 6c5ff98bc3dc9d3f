/*
 * Loads the signed-in user's noticeboard as RxJava 1 observables, one for the first page and one
 * for a caller-supplied URL. On subscription, both send a GET through RequestAdapter. They emit
 * one Noticeboards parsed from the body on OK, or a RequestError with the server message
 * otherwise, and then disconnect.
 */
package com.Lornetor.request_client.service;

import android.content.Context;

import com.Lornetor.consts.Constants;
import com.Lornetor.manager.RequestAdapter;
import com.Lornetor.model_list.Noticeboards;
import com.Lornetor.request_client.RequestError;
import com.Lornetor.request_client.consts.ResponseFlow;
import com.Lornetor.request_client.request.CTRequest;
import com.Lornetor.session.Session;
import com.Lornetor.utils.validator.Validation;
import com.Lornetor.widget.LornetorWidget;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

import rx.Observable;
import rx.Subscriber;

@EBean
public class WidgetService extends BaseService {
    @RootContext
    Context context;

    /**
     * The URL embeds the user id read when this method is called, while the check below reads the
     * id again at subscription time.
     */
    public Observable<Noticeboards> loadNoticeboard(final LornetorWidget.LoadType loadType) {
        final String url = Constants.Url.get() + "/users/" + Session.sharedManager().getUserId() + "/noticeboard";

        return Observable.create(new Observable.OnSubscribe<Noticeboards>() {
            @Override
            public void call(Subscriber<? super Noticeboards> observer) {
                loadNoticeboardSubscribe(observer);
            }

            public void loadNoticeboardSubscribe(Subscriber<? super Noticeboards> observer) {
                String user_id = Session.sharedManager().getUserId();

                // Both the literal string "null" and an empty id are rejected with an
                // empty-message DEFAULT error before any request is made.
                if(!"null".equals(user_id) && Validation.isNotEmpty(user_id)) {
                    String fields = "id,type,owner,postwall,writer,message,files,created_at,privacy,counts,access,modified_at,recent_notified_at,schedule_at";
                    // WIDGET_UPDATE and REFRESH add a load_type entry inside the fields value,
                    // such as …,schedule_at,load_type=widget_update; any other load type leaves
                    // the list unchanged.
                    switch(loadType) { case WIDGET_UPDATE: fields += ",load_type=widget_update"; break; case REFRESH: fields += ",load_type=action_refresh"; break; }

                    // Asks for a single item through limit=1.
                    RequestAdapter adapter = RequestAdapter.init()
                            .method(CTRequest.METHOD.GET)
                            .url(url)
                            .addParam("fields", fields)
                            .addParam("limit", String.valueOf(1))
                            .execute();

                    ResponseFlow flow = adapter.flow();

                    // Only OK counts as success here; unlike uploadTempVideo, a CREATED response
                    // goes to onError.
                    switch (flow) {
                        case OK:
                            observer.onNext(Noticeboards.fromJson(adapter.getResult()));
                            break;
                        default:
                            observer.onError(new RequestError(flow, adapter.getMessage()));
                            break;
                    }

                    adapter.disconnect();
                } else {
                    observer.onError(new RequestError(ResponseFlow.DEFAULT, ""));
                }
            }
        });
    }

    /**
     * Sends url exactly as given, with no fields or limit parameters added, so any paging
     * parameters must already be in it.
     */
    public Observable<Noticeboards> loadMoreNoticeboard(final String url) {
        return Observable.create(new Observable.OnSubscribe<Noticeboards>() {
            @Override
            public void call(Subscriber<? super Noticeboards> observer) {
                loadMoreNoticeboardSubscribe(observer);
            }

            public void loadMoreNoticeboardSubscribe(Subscriber<? super Noticeboards> observer) {
                RequestAdapter adapter = RequestAdapter.init()
                        .method(CTRequest.METHOD.GET)
                        .url(url)
                        .execute();

                ResponseFlow flow = adapter.flow();

                switch (flow) {
                    case OK:
                        observer.onNext(Noticeboards.fromJson(adapter.getResult()));
                        break;
                    default:
                        observer.onError(new RequestError(flow, adapter.getMessage()));
                        break;
                }

                adapter.disconnect();
            }
        });
    }
}
