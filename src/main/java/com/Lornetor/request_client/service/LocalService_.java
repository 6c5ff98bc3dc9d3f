/*
 * Creates a new LocalService for each getInstance_ call and stores the Context; init_ sets
 * nothing, since LocalService has no injected context field.
 */
package com.Lornetor.request_client.service;

import android.content.Context;

public final class LocalService_
		extends LocalService {

	private Context context_;

	private LocalService_(Context context) {
		context_ = context;
		init_();
	}

	public static LocalService_ getInstance_(Context context) {
		return new LocalService_(context);
	}

	private void init_() {
	}

	public void rebind(Context context) {
		context_ = context;
		init_();
	}

}
