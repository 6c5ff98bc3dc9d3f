/*
 * Static helpers for the request layer: turning error codes into user-facing strings, building a
 * snake_case Gson, and wrapping Observables with threading and a retry rule.
 */
package com.Lornetor.utils;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.Lornetor.R;
import com.Lornetor.request_client.RequestError;
import com.Lornetor.request_client.consts.ResponseFlow;
import com.Lornetor.utils.validator.Validation;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

public class RequestUtils {

	/**
	 * Known keywords map to fixed strings. A digit-only message such as "404" looks up a string
	 * resource named "_404" and falls back to the server-connection error if none exists. A null
	 * or empty message gives that same error, and any other text is returned unchanged.
	 */
	public static String getMessage(String message, Context context) {
		if (Validation.isNotEmpty(message) && "local_error".equals(message)) {
			message = context.getString(R.string.alert_data_error);
		} else if (Validation.isNotEmpty(message)
				&& "refresh_error".equals(message)) {
			message = context.getString(R.string.alert_login_error);
		} else if (Validation.isNotEmpty(message)
				&& "server_error".equals(message)) {
			message = context.getString(R.string.alert_server_connection_error);
		} else if (Validation.isNotEmpty(message)
				&& TextUtils.isDigitsOnly(message)) {
			try {
				message = ViewUtils.getStringResourceByName(context, "_"
							+ message);
			} catch (Resources.NotFoundException e) {
				message = context.getString(R.string.alert_server_connection_error);
			}
		} else if (TextUtils.isEmpty(message)) {
			message = context.getString(R.string.alert_server_connection_error);
		}

		return message;
	};

	public static Gson getGson() {
		// Builds a new instance on each call, so a field named userName maps to the JSON key
		// user_name.
		return new GsonBuilder().setFieldNamingPolicy(
				FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
	}

	/*
	 * 재시도 카운트, 스케쥴 설정 작업.
	 */
	@SuppressWarnings("unchecked")
	public static <T> Observable<T> apply(Observable<T> t) {
		// Work runs on a new thread and results arrive on the main thread. An error is retried
		// only when it is a RequestError with code RETRY and the count passed in is below 2.
		return t.subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread())
				.retry(new Func2<Integer, Throwable, Boolean>() {
					@Override
					public Boolean call(Integer retryCount, Throwable e) {
						if (e instanceof RequestError) {
							RequestError requestError = ((RequestError) e);
							return (retryCount < 2 && requestError.getCode() == ResponseFlow.RETRY);
						}
						return false;
					}

				});
	}

}
