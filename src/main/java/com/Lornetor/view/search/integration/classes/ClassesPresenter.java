/*
 * Runs class search requests for a ClassSearchView and keeps the current results in mClasses.
 * refresh replaces the list with a fresh search, loadMore follows the paging cursor and appends to
 * that same list, and each reply ends by updating the view's list and footer. Errors share one
 * mapping to relogin, silence or an error message. registerObserver and removeObserver bracket a
 * subscription to class updates that triggers a view refresh.
 */
package com.Lornetor.view.search.integration.classes;

import com.Lornetor.model_list.Classes;
import com.Lornetor.observer.ClassUpdateObservable;
import com.Lornetor.request_client.RequestError;
import com.Lornetor.request_client.service.ClassService;
import com.Lornetor.utils.RequestUtils;
import com.Lornetor.view.search.integration.SearchPresenter;

import java.util.Observable;
import java.util.Observer;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

import rx.functions.Action1;

import unnamed.ClassSearchView;

@EBean
public class ClassesPresenter extends SearchPresenter implements Observer{

	private ClassSearchView mView;
	private Classes mClasses;
	@Bean ClassService classService;
	 private ClassUpdateObservable observable = ClassUpdateObservable.getInstance();

	@Override
	public void loadBean() {
		super.loadBean();
		// Starting with an empty list keeps showLoading and loadMore from reaching null before the
		// first search returns.
		mClasses = new Classes();
	}
	
	public void setView(ClassSearchView view){
		mView = view;
	}
	
	@Override
	public void init(String text) {
		// Unlike refresh, an invalid query here leaves mClasses untouched.
		if(!isAvailableQuery(text)) {
			mView.showNoContent();
		}else{
			refresh(text);
		}
	}
	
	@Override
	public void showLoading() {
        // When the adapter holds this same list, clearing it empties the visible rows at the next
        // notify.
        mClasses.clear();
		mView.showLoadingFooter();
	}

	@Override
	public void refresh(String text) {
		if(!isAvailableQuery(text)) {
            mClasses.clear();
			mView.showNoContent();
			return;
		}

		// The first page comes from searchService, while loadMore asks classService for later
		// pages.
		mView.showLoadingFooter();
		
		subscriptions.add(RequestUtils.apply(searchService.searchClasses(text)).subscribe(new Action1<Classes>() {
            @Override
            public void call(Classes classes) {
                handleClasses(classes);
            }

            public void handleClasses(Classes classes) {
                // The reply replaces mClasses outright, and this object is the one the view's
                // adapter and later loadMore calls share.
                mClasses = classes;

                if(mClasses.isEmpty()) {
                    mView.showNoContent();
                } else {
                    mView.notifyDataAllChanged(mClasses);
                    mView.showEmptyFooter(false);
                }
            }

        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                handleError(throwable);
            }

            public void handleError(Throwable throwable) {
                // RE_LOGIN asks the view to log in again, RETRY and CANCEL show nothing, other
                // codes show the server message, and any other throwable shows the local_error
                // key; every path ends with the no-more footer.
                if(throwable instanceof RequestError) {
                    RequestError e = (RequestError) throwable;

                    switch(e.getCode()) {
                        case RE_LOGIN: {
                            mView.relogin();
                            break;
                        }

                        case RETRY:
                        case CANCEL:
                            break;

                        default: {
                            mView.showError(e.getMessage());
                        }
                    }

                } else {
                    mView.showError("local_error");
                }

                mView.showEmptyFooter(true);
            }
        }));
    }

	@Override
	public void loadMore() {
		// The loading footer shows even when there is no next page; the check below then replaces
		// it with the no-more footer.
		mView.showLoadingFooter();
		
		if(!mClasses.hasNext()){
			mView.showEmptyFooter(true);
			return;
		}

		subscriptions.add(RequestUtils.apply(classService.loadMoreClasses(mClasses.next())).subscribe(new Action1<Classes>() {
            @Override
            public void call(Classes classes) {
                handleClasses(classes);
            }

            public void handleClasses(Classes classes) {
                // The new cursor is copied into the existing paging, or an empty string when the
                // reply has none, and the items are appended; for example, 20 shown plus a page of
                // 10 gives 30 and showEmptyFooter(false), while an empty page turns the footer to
                // no-more.
                mClasses.getPaging().setNext(classes.hasNext() ? classes.next() : "");
                mClasses.addAll(classes);

                mView.showEmptyFooter(classes.isEmpty());
                mView.notifyDataAllChanged(mClasses);
            }

        }, new Action1<Throwable>() {

            @Override
            public void call(Throwable throwable) {
                handleError(throwable);
            }

            public void handleError(Throwable throwable) {
                if(throwable instanceof RequestError) {
                    RequestError e = (RequestError) throwable;

                    switch(e.getCode()) {
                        case RE_LOGIN: {
                            mView.relogin();
                            break;
                        }

                        case RETRY:
                        case CANCEL:
                            break;

                        default: {
                            mView.showError(e.getMessage());
                        }
                    }

                } else {
                    mView.showError("local_error");
                }

                mView.showEmptyFooter(true);
            }

        }));
    }

    public void registerObserver(){
        observable.addObserver(this);
    }

    public void removeObserver(){
        observable.deleteObserver(this);
    }

    @Override
    public void update(Observable observable, Object data) {
        // Only an update value of 1 from the observable triggers the view's refresh; the data
        // argument is ignored.
        int update = this.observable.getUpdate();

        if(1 == update) {
            mView.refresh();
        }
    }
}
