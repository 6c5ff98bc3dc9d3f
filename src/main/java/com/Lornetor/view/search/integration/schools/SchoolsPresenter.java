/*
 * Drives the school search. It keeps the current result list and tells a SchoolSearchView what to
 * show. refresh runs a new search through the inherited search service and replaces the list.
 * loadMore fetches the next page through the school service and appends it. Both add their
 * subscriptions to the inherited set, so it can cancel pending requests. Failures from either are
 * sorted by error code. setView must be called before init, refresh or loadMore, because every
 * path reports to the view.
 */
package com.Lornetor.view.search.integration.schools;

import com.Lornetor.model_list.Schools;
import com.Lornetor.request_client.RequestError;
import com.Lornetor.request_client.service.SchoolService;
import com.Lornetor.utils.RequestUtils;
import com.Lornetor.view.search.integration.SearchPresenter;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

import rx.functions.Action1;

import unnamed.SchoolSearchView;

@EBean
public class SchoolsPresenter extends SearchPresenter {

    @Bean
    SchoolService schoolService;

    private SchoolSearchView mView;

    /**
     * The list starts out empty in loadBean. Successful searches replace it, and successful page
     * loads add to it.
     */
    private Schools mSchools;

    @Override
    public void loadBean() {
        super.loadBean();
        mSchools = new Schools();
    }

    public void setView(SchoolSearchView view) {
        mView = view;
    }

    /**
     * An unusable query only shows the no-content state and leaves any earlier results in place. A
     * usable one goes through refresh.
     */
    @Override
    public void init (String query) {
        if (!isAvailableQuery(query)) {
            mView.showNoContent();
        } else {
            refresh(query);
        }
    }

    /**
     * Clearing the list here means a later notifyDataAllChanged starts from nothing.
     */
    @Override
    public void showLoading() {
        mSchools.clear();
        mView.showLoadingFooter();
    }

    @Override
    public void refresh (String query) {
        // Unlike init, this path empties the result list before showing no content.
        if(!isAvailableQuery(query)) {
            mSchools.clear();
            mView.showNoContent();
        } else {
            // The loading footer is shown before the request starts, and the success or error
            // callback replaces it later.
            mView.showLoadingFooter();

            subscriptions.add(RequestUtils.apply(
                                      searchService.searchSchools(query))
                                      .subscribe(new Action1<Schools>() {
                                          @Override
                                          public void call(Schools schools) {
                                              onSchoolsLoaded(schools);
                                          }

                                          public void onSchoolsLoaded(Schools schools) {
                                              // A new search throws away the previous results
                                              // instead of merging with them. An empty result
                                              // leads only to the no-content state, and the
                                              // adapter is not updated.
                                              mSchools = schools;

                                              if (mSchools.isEmpty()) {
                                                  mView.showNoContent();
                                              } else {
                                                  mView.notifyDataAllChanged(mSchools);
                                                  // Passing false keeps the footer from reporting an
                                                  // empty state while results are on screen.
                                                  mView.showEmptyFooter(false);
                                              }
                                          }
                                      }, new Action1<Throwable>() {
                                          @Override
                                          public void call(Throwable throwable) {
                                              onError(throwable);
                                          }

                                          public void onError(Throwable throwable) {
                                              if (throwable instanceof RequestError) {
                                                  RequestError error = (RequestError) throwable;

                                                  // A re-login code sends the user to log in again.
                                                  // Retry and cancel codes stay silent, and every
                                                  // other code shows the server's message. Errors that
                                                  // are not RequestError show the local_error key
                                                  // instead.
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

                                              // Every error path ends with the footer in its empty
                                              // state, flagged true.
                                              mView.showEmptyFooter(true);
                                          }
                                      }));
        }
    }

    @Override
    public void loadMore() {
        // The loading footer appears even when there is no next page. In that case it is replaced
        // right away by the empty footer.
        mView.showLoadingFooter();

        if(!mSchools.hasNext()) {
            mView.showEmptyFooter(true);
        } else {
            subscriptions.add(RequestUtils.apply(
                                      schoolService.loadMoreSchools(mSchools.next()))
                                      .subscribe(new Action1<Schools>() {
                                          @Override
                                          public void call(Schools schools) {
                                              onMoreSchoolsLoaded(schools);
                                          }

                                          public void onMoreSchoolsLoaded(Schools schools){
                                              // The stored cursor takes the new page's next value
                                              // when it has one. Otherwise it is set to an empty
                                              // string. It is updated before appending, so the
                                              // merged list points past the page just added.
                                              mSchools.getPaging().setNext(schools.hasNext() ? schools.next() : "");
                                              mSchools.addAll(schools);

                                              // The footer's flag tracks only the page just
                                              // fetched. A page of ten schools passes false, and
                                              // an empty page passes true.
                                              mView.showEmptyFooter(schools.isEmpty());
                                              mView.notifyDataAllChanged(mSchools);
                                          }
                                      }, new Action1<Throwable>() {
                                          @Override
                                          public void call(Throwable throwable) {
                                              onError(throwable);
                                          }

                                          public void onError(Throwable throwable) {
                                              if (throwable instanceof RequestError) {
                                                  RequestError error = (RequestError) throwable;

                                                  // This uses the same code handling as refresh:
                                                  // re-login, silent retry or cancel, the server's
                                                  // message, or local_error for other throwables. The
                                                  // footer then goes to its empty state.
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

                                              mView.showEmptyFooter(true);
                                          }
                                      }));
        }
    }

}
