/*
 * Loads, edits, deletes and creates noticeboard posts on the server for a class, the signed-in
 * user or a school, and returns each result as an Observable. Every method builds its URL when
 * called but sends the request only on subscription. It then passes the URL, method, flow value
 * and raw message to sendEventLog. The flow becomes either a parsed Noticeboard or Noticeboards
 * followed by onCompleted, or a RequestError with the server message, and the connection is closed
 * last. Session supplies the user id for user paths and the tablet flag for the page size.
 */
package com.Lornetor.request_client.service;

import android.content.Context;

import com.Lornetor.consts.Constants;
import com.Lornetor.manager.RequestAdapter;
import com.Lornetor.model.Noticeboard;
import com.Lornetor.model_list.Noticeboards;
import com.Lornetor.params.NoticeboardParams;
import com.Lornetor.request_client.RequestError;
import com.Lornetor.request_client.consts.ResponseFlow;
import com.Lornetor.request_client.request.CTRequest;
import com.Lornetor.session.Session;
import com.Lornetor.utils.CLog;
import com.Lornetor.utils.ViewUtils;

import java.util.HashMap;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

import rx.Observable;
import rx.Subscriber;

@EBean
public class NoticeboardService extends BaseService {

	@RootContext
	Context rootContext;

	// ......................................................................
	// load
	// ......................................................................

	public Observable<Noticeboards> getClassNoticeboards(final String id) {
		// The id goes into the path as given. Only an OK flow succeeds here, so CREATED or any
		// other flow reaches onError.
		final String url = Constants.Url.get() + "/classes/" + id + "/noticeboard";

		return Observable.create(new Observable.OnSubscribe<Noticeboards>() {
			@Override
			public void call(Subscriber<? super Noticeboards> subscriber) {
				RequestAdapter request = RequestAdapter.init()
						.method(CTRequest.METHOD.GET)
						.url(url)
						.addParam("fields", "id,type,owner,postwall,writer,message,files,created_at,privacy,counts,access,modified_at,recent_notified_at,schedule_at")
						.execute();

				ResponseFlow responseFlow = request.flow();
				sendEventLog(url, CTRequest.METHOD.GET, responseFlow.get(), request.getPureMessage());

				switch (responseFlow) {
					case OK:
						subscriber.onNext(Noticeboards.fromJson(request.getResult()));
						subscriber.onCompleted();
						break;
					default:
						subscriber.onError(new RequestError(responseFlow, request.getMessage()));
						break;
				}

				request.disconnect();
			}
		});
	}

	public Observable<Noticeboard> getRepresentNoticeboard() {
		// The user id is read from the Session when this method is called, so an Observable built
		// before a session change still targets the earlier user.
		final String urlPath = "/users/" + Session.sharedManager().getUserId() + "/noticeboard";
		final String url = Constants.Url.get() + urlPath;

		return Observable.create(new Observable.OnSubscribe<Noticeboard>() {
			@Override
			public void call(Subscriber<? super Noticeboard> subscriber) {
				RequestAdapter request = RequestAdapter.init()
						.method(CTRequest.METHOD.GET)
						.url(url)
						.addParam("fields", "id,type,owner,postwall,writer,message,files,created_at,privacy,counts,access,modified_at,recent_notified_at,schedule_at")
						.addParam("limit", "1")
						.execute();

				ResponseFlow responseFlow = request.flow();
				sendEventLog(url, CTRequest.METHOD.GET, responseFlow.get(), request.getPureMessage());

				switch (responseFlow) {
					case OK: {
						Noticeboards result = Noticeboards.fromJson(request.getResult());
						subscriber.onNext(!result.isEmpty() && !result.get(result.size() - 1).isDraft()
								? result.get(result.size() - 1) : null);
						subscriber.onCompleted();
						break;
					}
					default:
						subscriber.onError(new RequestError(responseFlow, request.getMessage()));
						break;
				}

				request.disconnect();
			}
		});
	}

	public Observable<Noticeboards> getUserNoticeboards() {
		final String urlPath = "/users/" + Session.sharedManager().getUserId() + "/noticeboard";
		final String url = Constants.Url.get() + urlPath;

		return Observable.create(new Observable.OnSubscribe<Noticeboards>() {
			@Override
			public void call(Subscriber<? super Noticeboards> subscriber) {
				RequestAdapter request = RequestAdapter.init()
						.method(CTRequest.METHOD.GET)
						.url(url)
						.addParam("fields", "id,type,owner,postwall,writer,message,files,created_at,privacy,counts,access,modified_at,recent_notified_at,schedule_at")
						.addParam("limit", Session.sharedManager().isTablet() ? "7" : "4")
						.execute();

				ResponseFlow responseFlow = request.flow();
				sendEventLog(url, CTRequest.METHOD.GET, responseFlow.get(), request.getPureMessage());

				switch (responseFlow) {
					case OK:
						subscriber.onNext(Noticeboards.fromJson(request.getResult()));
						subscriber.onCompleted();
						break;
					default:
						subscriber.onError(new RequestError(responseFlow, request.getMessage()));
						break;
				}

				request.disconnect();
			}
		});
	}

	public Observable<Noticeboards> getSchoolNoticeboards(final String id) {
		final String urlPath = "/schools/" + id + "/noticeboard";
		final String url = Constants.Url.get() + urlPath;

		return Observable.create(new Observable.OnSubscribe<Noticeboards>() {
			@Override
			public void call(Subscriber<? super Noticeboards> subscriber) {
				// Uses the same fields list as the class and user loads, with no limit.
				RequestAdapter request = RequestAdapter.init()
						.method(CTRequest.METHOD.GET)
						.url(url)
						.addParam("fields", "id,type,owner,postwall,writer,message,files,created_at,privacy,counts,access,modified_at,recent_notified_at,schedule_at")
						.execute();

				ResponseFlow responseFlow = request.flow();
				sendEventLog(url, CTRequest.METHOD.GET, responseFlow.get(), request.getPureMessage());

				switch (responseFlow) {
					case OK:
						subscriber.onNext(Noticeboards.fromJson(request.getResult()));
						subscriber.onCompleted();
						break;
					default:
						subscriber.onError(new RequestError(responseFlow, request.getMessage()));
						break;
				}

				request.disconnect();
			}
		});
	}

	/**
	 * Takes a complete URL and sends it as is, without the fields or limit parameters the other
	 * loads add.
	 */
	public Observable<Noticeboards> loadMoreNoticeboard(final String url) {
		return Observable.create(new Observable.OnSubscribe<Noticeboards>() {
			@Override
			public void call(Subscriber<? super Noticeboards> subscriber) {
				RequestAdapter request = RequestAdapter.init()
						.method(CTRequest.METHOD.GET)
						.url(url)
						.execute();

				ResponseFlow responseFlow = request.flow();
				sendEventLog(url, CTRequest.METHOD.GET, responseFlow.get(), request.getPureMessage());

				switch (responseFlow) {
					case OK:
						subscriber.onNext(Noticeboards.fromJson(request.getResult()));
						subscriber.onCompleted();
						break;
					default:
						subscriber.onError(new RequestError(responseFlow, request.getMessage()));
						break;
				}

				request.disconnect();
			}
		});
	}

	// ......................................................................
	// modify
	// ......................................................................

	public Observable<Noticeboard> modifyNoticeboard(final String noticeboardId, final HashMap<String, String> params,
	final String targetId, final String targetType) {
		final String urlPath = "/notices/" + noticeboardId;
		final String url = Constants.Url.get() + urlPath;

		// This logging runs once each time the method is called, before any subscription, not once
		// per request.
		CLog.e("modify noticeboard");
		ViewUtils.printMap(params);

		return Observable.create(new Observable.OnSubscribe<Noticeboard>() {
			@Override
			public void call(Subscriber<? super Noticeboard> subscriber) {
				// Sends the params map with a PUT, and the response is read as a single JSON
				// object.
				RequestAdapter request = RequestAdapter.init()
						.method(CTRequest.METHOD.PUT)
						.params(params)
						.url(url)
						.execute();

				ResponseFlow responseFlow = request.flow();
				// The trailing arguments tag the event as a notice and attach the target id and
				// type given by the caller.
				sendEventLog(url, CTRequest.METHOD.PUT, responseFlow.get(), request.getPureMessage(), "notice", null, targetId, targetType);

				switch (responseFlow) {
					case OK:
						subscriber.onNext(Noticeboard.fromJson(request.getResultObject()));
						subscriber.onCompleted();
						break;
					default:
						subscriber.onError(new RequestError(responseFlow, request.getMessage()));
						break;
				}

				request.disconnect();
			}
		});
	}

	public Observable<Void> deleteNoticeboard(final String noticeboardId, final String targetId, final String targetType) {
		final String urlPath = "/notices/" + noticeboardId;
		final String url = Constants.Url.get() + urlPath;

		return Observable.create(new Observable.OnSubscribe<Void>() {
			@Override
			public void call(Subscriber<? super Void> subscriber) {
				RequestAdapter request = RequestAdapter.init()
						.method(CTRequest.METHOD.DELETE)
						.url(url)
						.execute();

				ResponseFlow responseFlow = request.flow();
				sendEventLog(url, CTRequest.METHOD.DELETE, responseFlow.get(), request.getPureMessage(), "notice", null, targetId, targetType);

				switch (responseFlow) {
					case OK:
						// A delete has no payload, so success emits null as the Void item before
						// completing.
						subscriber.onNext(null);
						subscriber.onCompleted();
						break;
					default:
						subscriber.onError(new RequestError(responseFlow, request.getMessage()));
						break;
				}

				request.disconnect();
			}
		});
	}

	// ......................................................................
	// upload
	// ......................................................................

	public Observable<Noticeboard> newUploadNoticeboard(final NoticeboardParams uploadedModel) {
		// The class id from the params object forms the path. It is also the target id, with type
		// "class", in the event log.
		final String uploadPath = "/classes/" + uploadedModel.getClassId() + "/noticeboard";
		final String url = Constants.Url.get() + uploadPath;

		CLog.e("write noticeboard");
		// toSerialize is called here and again when the request is built on subscription.
		ViewUtils.printMap(uploadedModel.toSerialize());

		return Observable.create(new Observable.OnSubscribe<Noticeboard>() {
			@Override
			public void call(Subscriber<? super Noticeboard> subscriber) {
				RequestAdapter request = RequestAdapter.init()
						.method(CTRequest.METHOD.POST)
						.readTimeout(60000)
						.url(url)
						.params(uploadedModel.toSerialize())
						.execute();

				ResponseFlow responseFlow = request.flow();
				sendEventLog(url, CTRequest.METHOD.POST, responseFlow.get(), request.getPureMessage(), "notice", null, uploadedModel.getClassId(), "class");


				switch (responseFlow) {
					case OK:
					case CREATED:
						// OK and CREATED both count as success. The created post is read from the
						// first element of the response array, so that array must hold at least
						// one element.
						subscriber.onNext(Noticeboard.fromJson(request.getResultArray().get(0).getAsJsonObject()));
						subscriber.onCompleted();
						break;
					default:
						subscriber.onError(new RequestError(responseFlow, request.getMessage()));
						break;
				}

				request.disconnect();
			}
		});
	}

}
