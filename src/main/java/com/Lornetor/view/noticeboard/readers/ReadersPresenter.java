/*
 * Loads a noticeboard's readers and unreaders for a ReadersView and sends every change back to it
 * through RxJava subscriptions. After setView and setModel, init starts a chain: the unreader
 * request runs first, and only its success handler starts the reader request, so readers never
 * load if the unreader call fails. Both results and later pages go into one shared
 * NoticeboardReaders, and each update passes that whole object to notifyDataAllChanged. All
 * requests are collected in one CompositeSubscription so clearSubscriptions can stop them
 * together. modifyNoticeboard sends an edit and replaces the held Noticeboard with the copy the
 * request returns.
 */
package com.Lornetor.view.noticeboard.readers;

import android.content.Context;

import com.Lornetor.model.Noticeboard;
import com.Lornetor.model_list.NoticeboardReaders;
import com.Lornetor.model_list.Readers;
import com.Lornetor.request_client.RequestError;
import com.Lornetor.request_client.service.NoticeboardService;
import com.Lornetor.request_client.service.ReaderService;
import com.Lornetor.utils.RequestUtils;

import java.util.HashMap;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * Filled as an AndroidAnnotations bean: the services and context are set before initialize runs.
 */
@EBean
public class ReadersPresenter {
	@Bean
	NoticeboardService noticeboardService;
	@Bean
	ReaderService readerService;
	@RootContext
	Context context;
	
	/**
	 * Must be set through setView before init, since every request callback calls it.
	 */
	private ReadersView mView;
	
	/**
	 * Must be set through setModel before init, refresh or modifyNoticeboard, because its id keys
	 * every list request; a successful edit replaces it.
	 */
	private Noticeboard mNoticeboard;
	/**
	 * Holds both lists and their next-page cursors. It is created once in initialize and filled in
	 * place, so the view always receives the same instance.
	 */
	private NoticeboardReaders mNoticeboardReaders;
	
	private CompositeSubscription subscriptions;
	
	@AfterInject
	void initialize() {
		mNoticeboardReaders = new NoticeboardReaders();
		subscriptions = new CompositeSubscription();
	}
	
	/**
	 * Stops every pending request. An unsubscribed CompositeSubscription cancels anything added to
	 * it later, so initialize must run again before new requests.
	 */
	void clearSubscriptions(){
		subscriptions.unsubscribe();
	}
	
	public void setView(ReadersView view) {
		mView = view;
	}

	public void setModel(Noticeboard noticeboard) {
		mNoticeboard = noticeboard;
	}
	
	/**
	 * Shows the loading footer, then starts the unreaders-then-readers load.
	 */
	public void init() {
		mView.showLoadingFooter();
		refresh();
	}
	
	/**
	 * Subclasses override this to change what a reload fetches.
	 */
	public void refresh() {
		getUnreaders();
	}
	
	public void loadMore() {
		loadMoreReaders();
	}

	/**
	 * Fetches the noticeboard's readers and stores them through setReaders. If the holder then
	 * reports size zero, the view shows its no-content state; otherwise the footer is cleared and
	 * the list is redrawn.
	 */
	void loadReaderCount() {
		subscriptions.add(RequestUtils.<Readers>apply(readerService.numberOfNoticeboardReader(mNoticeboard.getId())).subscribe(
				new Action1<Object>() {
					@Override
					public void call(Object object) {
						handleReaders((Readers)object);
					}
					
					public void handleReaders(Readers readers) {
						mNoticeboardReaders.setReaders(readers);
						
						if (mNoticeboardReaders.size() == 0) {
							mView.showNoContent();
						}
						else {
							mView.showEmptyFooter(false);
							mView.notifyDataAllChanged(mNoticeboardReaders);
						}
					}
				},

				new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						handleError(throwable);
					}

					public void handleError(Throwable throwable) {
						if (throwable instanceof RequestError) {
							RequestError requestError = (RequestError) throwable;
							// RE_LOGIN asks the view to sign in again, RETRY and CANCEL are
							// ignored, and any other code shows the request's message. Failures
							// that are not RequestError show the literal text local_error.
							switch (requestError.getCode()) {
								case RE_LOGIN:
									mView.relogin();
									break;
								case RETRY:
								case CANCEL:
									break;
								default:
									mView.showError(requestError.getMessage());
									break;
							}
						} else {
							mView.showError("local_error");
						}
					}
				}
		));
	}
	
	/**
	 * A request is sent only when a next readers cursor exists; otherwise the empty footer is shown.
	 */
	private void loadMoreReaders() {
		// The loading footer is shown even when no next page exists; the else branch replaces it
		// at once.
		mView.showLoadingFooter();
		
		if (mNoticeboardReaders.hasReadersNext()) {
			subscriptions.add(RequestUtils.<Readers>apply(readerService.loadMoreReaders(mNoticeboardReaders.nextReaders())).subscribe(
				new Action1<Object>() {
					@Override
					public void call(Object object) {
						handleReaders((Readers)object);
					}
					
					public void handleReaders(Readers readers) {
						// Stores the next cursor, or an empty string when this page reports none,
						// before appending the page's rows.
						mNoticeboardReaders.setReadersNext(readers.hasNext() ? readers.next() : "");
						mNoticeboardReaders.getReaders().addAll(readers);
						// An empty page ends paging by showing the empty footer.
						mView.showEmptyFooter(readers.isEmpty());
						mView.notifyDataAllChanged(mNoticeboardReaders);
					}
				},

				new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						handleError(throwable);
					}
					
					public void handleError(Throwable throwable) {
						if (throwable instanceof RequestError) {
							RequestError requestError = (RequestError) throwable;
			                switch (requestError.getCode()) {
	                            case RE_LOGIN:
	                            	mView.relogin();
	                            	break;
			                    case RETRY:
			                    case CANCEL:
			                        break;
			                    default:
			                    	mView.showError(requestError.getMessage());
			                        break;
			                }
						} else {
							mView.showError("local_error");
						}
						
						// Ends the footer after any failure, including RETRY and CANCEL, so the
						// list is not left loading.
						mView.showEmptyFooter(true);
					}
				}
			));
		} else {
			mView.showEmptyFooter(true);
		}
	}

	/**
	 * Fetches the noticeboard's unreaders, stores them through setUnreaders, then calls
	 * loadReaderCount from inside the success handler.
	 */
	private void getUnreaders() {
		subscriptions.add(RequestUtils.<Readers>apply(readerService.numberOfNoticeboardUnreader(mNoticeboard.getId())).subscribe(
				new Action1<Object>() {
					@Override
					public void call(Object object) {
						handleReaders((Readers)object);
					}
					
					public void handleReaders(Readers readers) {
						mNoticeboardReaders.setUnreaders(readers);
						
						if (mNoticeboardReaders.size() == 0) {
							mView.showNoContent();
						}
						else {
							mView.showEmptyFooter(false);
							mView.notifyDataAllChanged(mNoticeboardReaders);
						}

						// Unreaders are loaded; now fetch the readers
						loadReaderCount();
					}
				},

				new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						handleError(throwable);
					}

					public void handleError(Throwable throwable) {
						if (throwable instanceof RequestError) {
							RequestError requestError = (RequestError) throwable;
							switch (requestError.getCode()) {
								case RE_LOGIN:
									mView.relogin();
									break;
								case RETRY:
								case CANCEL:
									break;
								default:
									mView.showError(requestError.getMessage());
									break;
							}
						} else {
							mView.showError("local_error");
						}
						
						// Only a failed unreader load reaches here; the readers request is then
						// never sent.
						mView.showEmptyFooter(true);
					}
				}
		));
	}
	
	/**
	 * Pages further unreaders the way loadMoreReaders pages readers, through
	 * readerService.loadMoreReaders with the unreaders cursor. It shows no loading footer first
	 * and does nothing when no next cursor exists.
	 */
	void loadMoreUnreaders() {
		if (mNoticeboardReaders.hasUnreadersNext()) {
			subscriptions.add(RequestUtils.<Readers>apply(readerService.loadMoreReaders(mNoticeboardReaders.nextUnreaders())).subscribe(
					new Action1<Object>() {
						@Override
						public void call(Object object) {
							handleReaders((Readers)object);
						}
						
						public void handleReaders(Readers readers) {
							mNoticeboardReaders.setUnreadersNext(readers.hasNext() ? readers.next() : "");
							mNoticeboardReaders.getUnreaders().addAll(readers);
							mView.showEmptyFooter(readers.isEmpty());
							mView.notifyDataAllChanged(mNoticeboardReaders);
						}
					},

					new Action1<Throwable>() {
						@Override
						public void call(Throwable throwable) {
							handleError(throwable);
						}
						
						public void handleError(Throwable throwable) {
							if (throwable instanceof RequestError) {
								RequestError requestError = (RequestError) throwable;
				                switch (requestError.getCode()) {
		                            case RE_LOGIN:
		                            	mView.relogin();
		                            	break;
				                    case RETRY:
				                    case CANCEL:
				                        break;
				                    default:
				                    	mView.showError(requestError.getMessage());
				                        break;
				                }
							} else {
								mView.showError("local_error");
							}
							
							mView.showEmptyFooter(true);
						}
					}
			));
		}
	}

	/**
	 * Sends the field map as an edit of the held noticeboard, passing the owner type as both
	 * trailing arguments. On success the returned noticeboard replaces mNoticeboard and goes to
	 * the view as both the result and the displayed noticeboard.
	 */
	void modifyNoticeboard(HashMap<String, String> params) {
		subscriptions.add(RequestUtils.<Noticeboard>apply(noticeboardService.modifyNoticeboard(
			mNoticeboard.getId(),
			params,
			mNoticeboard.getOwner().getType(),
			mNoticeboard.getOwner().getType())).subscribe(
			new Action1<Object>() {
				@Override
				public void call(Object object) {
					handleNoticeboard((Noticeboard)object);
				}
				
				public void handleNoticeboard(Noticeboard noticeboard) {
					mNoticeboard = noticeboard;
					mView.setResultPut(mNoticeboard);
					mView.updateNoticeboard(mNoticeboard);
					mView.notifyDataAllChanged(mNoticeboardReaders);
				}
			},

			new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						handleError(throwable);
					}
					
					public void handleError(Throwable throwable) {
						if (throwable instanceof RequestError) {
							RequestError requestError = (RequestError) throwable;
			                switch (requestError.getCode()) {
	                            case RE_LOGIN:
	                            	mView.relogin();
	                            	break;
			                    case RETRY:
			                    case CANCEL:
			                        break;
			                    default:
			                    	mView.showError(requestError.getMessage());
			                        break;
			                }
						} else {
							mView.showError("local_error");
						}
						
						// Redraws the list after every failure, whatever the error code.
						mView.notifyDataAllChanged(mNoticeboardReaders);
					}
				}
		));
	}
}
