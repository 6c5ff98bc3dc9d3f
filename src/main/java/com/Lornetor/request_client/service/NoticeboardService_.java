/*
 * Creates a new NoticeboardService for each getInstance_ call, with rootContext set from the
 * Context; rebind stores a new context and sets rootContext again.
 */
package com.Lornetor.request_client.service;

import android.content.Context;

public final class NoticeboardService_
		extends NoticeboardService {

	private Context context_;

	private NoticeboardService_(Context context) {
		context_ = context;
		init_();
	}

	public static NoticeboardService_ getInstance_(Context context) {
		return new NoticeboardService_(context);
	}

	private void init_() {
		rootContext = context_;
	}

	public void rebind(Context context) {
		context_ = context;
		init_();
	}

}
