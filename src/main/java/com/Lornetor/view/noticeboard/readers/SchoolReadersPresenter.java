/*
 * Presenter whose reload fetches only readers and skips the unreader request.
 */
package com.Lornetor.view.noticeboard.readers;

import org.androidannotations.annotations.EBean;

@EBean
public class SchoolReadersPresenter extends ReadersPresenter {
	@Override
	public void refresh() {
		loadReaderCount();
	}
}
