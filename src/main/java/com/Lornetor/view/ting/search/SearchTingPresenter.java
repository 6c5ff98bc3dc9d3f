/*
 * Loads and pages the list of classes for a ting search on behalf of a ClassListView, and routes
 * the view's actions to the write screens. setView and setModel must be called before init, which
 * runs the first refresh; later refreshes reuse the stored country and age filters. Loaded pages
 * accumulate in one Classes instance that the view's adapter shares. Every subscription joins one
 * composite, which unsubscribe cancels as a whole.
 */
package com.Lornetor.view.ting.search;

import android.content.Context;

import com.Lornetor.model.Clazz;
import com.Lornetor.model.Country;
import com.Lornetor.model_list.Classes;
import com.Lornetor.request_client.RequestError;
import com.Lornetor.request_client.service.ClassService;
import com.Lornetor.request_client.service.LocalService;
import com.Lornetor.utils.RequestUtils;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

import unnamed.ClassListView;

@EBean public class SearchTingPresenter {

  @RootContext Context context;

  @Bean LocalService localService;
  @Bean ClassService classService;

  private ClassListView mView;
  private Clazz mHomeClazz;

  private CompositeSubscription subscriptions;
  private Subscription mRefreshSubscription;
  private Subscription mLoadMoreSubscription;

  private Classes mClasses = new Classes();
  private String mSelectedCountry = "";
  private String mSelectedAge = "";

  @AfterInject public void loadBean() {
    subscriptions = new CompositeSubscription();
  }

  void unsubscribe() {
    subscriptions.unsubscribe();
  }

  private void cancelListRequests() {
    // CompositeSubscription.remove also unsubscribes, so a running refresh or page load is stopped
    // before a new refresh replaces the list, and a stale page cannot be appended to fresh
    // results.
    if (mRefreshSubscription != null) subscriptions.remove(mRefreshSubscription);
    if (mLoadMoreSubscription != null) subscriptions.remove(mLoadMoreSubscription);
  }

  public void setView(ClassListView view) {
    this.mView = view;
  }

  public void setModel(Clazz homeClazz) {
    this.mHomeClazz = homeClazz;
  }

  public void init() {
    refresh();
  }

  public void refresh() {
    refresh(mSelectedCountry, mSelectedAge);
  }

  public void refresh(String country, String age) {
    // The filters are stored first so that a later pull-to-refresh, which calls refresh(), repeats
    // the same filter.
    mSelectedCountry = country;
    mSelectedAge = age;

    cancelListRequests();
    // This also locks load-more in the view until the response arrives.
    mView.showLoadingFooter();

    Observable<Classes> observable =
        classService.getTingList(mHomeClazz.getId(), mSelectedAge, mSelectedCountry);

    mRefreshSubscription =
        RequestUtils.apply(observable).subscribe(new Action1<Classes>() {

          @Override public void call(Classes classes) {
            handleClasses(classes);
          }

          public void handleClasses(Classes classes) {
            // The list is refilled in place rather than replaced, so the adapter, which holds this
            // same instance after the first notifyDataAllChanged, stays in step.
            mClasses.clear();
            mClasses.addAll(classes);
            mClasses.setPaging(classes.getPaging());

            // An empty first page leaves load-more locked; otherwise showEmptyFooter(false)
            // unlocks it for the next page.
            if (mClasses.isEmpty()) {
              mView.showNoContent();
            } else {
              mView.notifyDataAllChanged(mClasses);
              mView.showEmptyFooter(false);
            }

            mView.stopRefresh();
          }
        }, new Action1<Throwable>() {

          @Override public void call(Throwable throwable) {
            handleError(throwable);
          }

          public void handleError(Throwable throwable) {
            if (throwable instanceof RequestError) {
              RequestError error = (RequestError) throwable;

              switch (error.getCode()) {
                case RE_LOGIN:
                  mView.relogin();
                  break;

                // Retry and cancel codes show no message; every branch still ends the refresh
                // spinner below.
                case RETRY:
                case CANCEL:
                  break;

                default:
                  mView.showError(error.getMessage());
                  break;
              }
            } else {
              // Any failure that is not a RequestError reports the fixed key "local_error".
              mView.showError("local_error");
            }
            mView.stopRefresh();
          }
        });
    subscriptions.add(mRefreshSubscription);
  }

  public void loadMore() {
    mView.showLoadingFooter();

    // With no next page the footer shows empty and stays locked, so scrolling to the end does not
    // keep firing loadMore.
    if (!mClasses.hasNext()) {
      mView.showEmptyFooter(true);
    } else {
      mLoadMoreSubscription =
          RequestUtils.apply(classService.loadMoreSearchedTingList(mClasses.next())).subscribe(
              new Action1<Classes>() {
                @Override public void call(Classes classes) {
                  handleMoreClasses(classes);
                }

                public void handleMoreClasses(Classes classes) {
                  // The next cursor is taken from the page just loaded (an empty string when it
                  // reports none) before its items are appended, so the next loadMore follows the
                  // latest page.
                  mClasses.getPaging().setNext(classes.hasNext() ? classes.next() : "");
                  mClasses.addAll(classes);

                  mView.stopRefresh();
                  // An empty page keeps load-more locked; a non-empty one unlocks it.
                  mView.showEmptyFooter(classes.isEmpty());
                  mView.notifyDataAllChanged(mClasses);
                }
              }, new Action1<Throwable>() {

                @Override public void call(Throwable throwable) {
                  handleMoreError(throwable);
                }

                public void handleMoreError(Throwable throwable) {
                  if (throwable instanceof RequestError) {
                    RequestError error = (RequestError) throwable;

                    switch (error.getCode()) {
                      case RE_LOGIN:
                        mView.relogin();
                        break;

                      case RETRY:
                      case CANCEL:
                        break;

                      default:
                        mView.showError(error.getMessage());
                        break;
                    }
                  } else {
                    mView.showError("local_error");
                  }
                  mView.stopRefresh();
                  // A failed page keeps load-more locked until a refresh unlocks it.
                  mView.showEmptyFooter(true);
                }
              });
      subscriptions.add(mLoadMoreSubscription);
    }
  }

  /**
   * Loads the country list and hands it to the view.
   */
  void loadCountries() {
    Observable<ArrayList<Country>> observable = localService.loadCountries(context);

    // Unlike the list requests, this goes through no RequestUtils.apply and is not cancelled by a
    // refresh; only unsubscribe stops it.
    subscriptions.add(observable.subscribe(new Action1<ArrayList<Country>>() {

      @Override public void call(ArrayList<Country> countries) {
        handleCountries(countries);
      }

      public void handleCountries(ArrayList<Country> countries) {
        mView.showCountries(countries);
      }
    }, new Action1<Throwable>() {

      @Override public void call(Throwable throwable) {
        handleCountriesError(throwable);
      }

      public void handleCountriesError(Throwable throwable) {
        mView.showError("local_error");
      }
    }));
  }

  void openWriteTingIntro() {
    mView.moveToWriteTingIntro(mHomeClazz);
  }

  void requestTing(Clazz clazz) {
    mView.moveToWriteTingRequest(mHomeClazz, clazz);
  }

  void addClass(Clazz clazz) {
    // The view is redrawn with the accumulated list right after the class is put into it.
    mClasses.put(clazz);
    mView.notifyDataAllChanged(mClasses);
  }

  public void setResult() {
    // mHomeClazz may have been replaced through setModel after an edit, so the result carries the
    // latest home class.
    mView.setResult(mHomeClazz);
  }
}
