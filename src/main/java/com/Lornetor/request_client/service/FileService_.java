/*
 * Supplies FileService instances bound to a Context: each getInstance_ call builds a new one, and
 * rebind swaps the context and copies it into rootContext.
 */
package com.Lornetor.request_client.service;

import android.content.Context;

public final class FileService_
		extends FileService {

	private Context context_;

	private FileService_(Context context) {
		context_ = context;
		init_();
	}

	public static FileService_ getInstance_(Context context) {
		return new FileService_(context);
	}

	private void init_() {
		rootContext = context_;
	}

	public void rebind(Context context) {
		context_ = context;
		init_();
	}

}
