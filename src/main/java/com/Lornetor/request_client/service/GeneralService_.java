/*
 * Creates a new GeneralService for each getInstance_ call, with rootContext set from the given
 * Context; rebind replaces that context and sets rootContext again.
 */
package com.Lornetor.request_client.service;

import android.content.Context;

public final class GeneralService_
		extends GeneralService {

	private Context context_;

	private GeneralService_(Context context) {
		context_ = context;
		init_();
	}

	public static GeneralService_ getInstance_(Context context) {
		return new GeneralService_(context);
	}

	private void init_() {
		rootContext = context_;
	}

	public void rebind(Context context) {
		context_ = context;
		init_();
	}

}
