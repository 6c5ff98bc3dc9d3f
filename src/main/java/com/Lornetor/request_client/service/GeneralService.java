/*
 * Posts to the dashboard system alert endpoint and reports only success or failure, through an
 * Observable that emits no items. The request runs on subscription, and the Observable completes
 * for an OK or CREATED flow.
 */
package com.Lornetor.request_client.service;

import android.content.Context;

import com.Lornetor.consts.Constants;
import com.Lornetor.manager.RequestAdapter;
import com.Lornetor.request_client.RequestError;
import com.Lornetor.request_client.consts.ResponseFlow;
import com.Lornetor.request_client.request.CTRequest;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

import rx.Observable;
import rx.Subscriber;

@EBean
public class GeneralService {

	@RootContext
	Context rootContext;

	public Observable<Void> alertSystem() {
		final String url = Constants.Url.get() + "/dashboard/system_alert";

		return Observable.create(new Observable.OnSubscribe<Void>() {
			@Override
			public void call(Subscriber<? super Void> subscriber) {
				// The failure is collected here and signalled after the try, so the subscriber
				// gets exactly one terminal call, onError or onCompleted, whether the request
				// failed by flow or by exception.
				Throwable error = null;
				try {
					RequestAdapter request = RequestAdapter.init()
							.session("PHPSESSID=SESSION_ID_PLACEHOLDER")
							.method(CTRequest.METHOD.POST)
							.url(url)
							.execute();

					// The response body is not inspected; the request is sent and closed, and
					// the subscriber is then completed, or receives the error if it fails.
					ResponseFlow flow = request.flow();
					if (flow != ResponseFlow.OK && flow != ResponseFlow.CREATED)
						error = new RequestError(flow, request.getMessage());
					request.disconnect();
				} catch (Exception e) {
					error = e;
				}
				if (error != null) subscriber.onError(error);
				else subscriber.onCompleted();
			}
		});
	}
}
