/*
 * Runs user searches for the users tab and pages through the results, holding the current Users
 * list and driving a UserSearchView. init and refresh answer an unusable query with showNoContent.
 * Otherwise they request the first page from searchService and either show no content or push the
 * list to the view with the footer not hidden. loadMore fetches the next page through userService
 * and appends it to the held list. Each request subscription is added to the shared subscriptions
 * set. setView must be called before any method that uses mView.
 */
package com.Lornetor.view.search.integration.users;

import com.Lornetor.model_list.Users;
import com.Lornetor.request_client.RequestError;
import com.Lornetor.request_client.service.UserService;
import com.Lornetor.utils.RequestUtils;
import com.Lornetor.view.search.integration.SearchPresenter;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

import rx.functions.Action1;

import unnamed.UserSearchView;

@EBean
public class UsersPresenter extends SearchPresenter {

  @Bean
  UserService userService;

  private Users mUsers;
  private UserSearchView mView;

  @Override
  public void loadBean() {
    super.loadBean();
    // Starts with an empty list, so showLoading and loadMore can run before any search has
    // returned.
    mUsers = new Users();
  }

  public void setView(UserSearchView view) {
    mView = view;
  }

  @Override
  public void init(String query) {
    if (!isAvailableQuery(query)) {
      mView.showNoContent();
    } else {
      refresh(query);
    }
  }

  @Override
  public void showLoading() {
    mUsers.clear();
    mView.showLoadingFooter();
  }

  @Override
  public void refresh(final String query) {
    if (!isAvailableQuery(query)) {
      // Clears the held results so users from an earlier query are not kept for an unusable one.
      mUsers.clear();
      mView.showNoContent();

    } else {
      mView.showLoadingFooter();

      subscriptions.add(
          RequestUtils.apply(searchService.searchUsers(query))
            .subscribe(new Action1() {
              @Override
              public void call(Object o) {
                handleUsers((Users) o);
              }

              public void handleUsers(Users users) {
                // The response replaces the held list, paging included, rather than being merged
                // into it.
                mUsers = users;

                if (mUsers.isEmpty()) {
                  mView.showNoContent();
                } else {
                  mView.notifyDataAllChanged(mUsers);
                  // Passes false for hide because there are results to show.
                  mView.showEmptyFooter(false);
                }
              }
            }, new Action1() {
              @Override
              public void call(Object throwable) {
                handleError((Throwable) throwable);
              }

              public void handleError(Throwable e) {
                if (e instanceof RequestError) {

                  RequestError requestError = (RequestError) e;
                  // RE_LOGIN asks the view to log in again, RETRY and CANCEL end with no message,
                  // and any other code shows the error's own message.
                  switch (requestError.getCode()){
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
                  // Failures that are not RequestErrors show a fixed key instead of the exception
                  // text.
                  mView.showError("local_error");
                }

                // Runs after every error case, RETRY and CANCEL included.
                mView.showEmptyFooter(true);
              }
            }));
    }
  }

  @Override
  public void loadMore() {
    // The loading footer is shown even when there is no next page, and it is then replaced at once
    // by the hidden empty footer.
    mView.showLoadingFooter();

    if (!mUsers.hasNext()) {
      mView.showEmptyFooter(true);
    } else {
      subscriptions.add(RequestUtils.apply(userService.loadMoreUsers(mUsers.next())).subscribe(new Action1() {
        @Override
        public void call(final Object o) {
          handleUsers((Users) o);
        }

        public void handleUsers(Users users) {
          if (users != null && !users.isEmpty()) {
            // Copies the page's next cursor into the held list's paging, or an empty string when
            // the page reports no next page. For example, 20 held users plus a page of 10 whose
            // next is "x" gives 30 users with next "x".
            mUsers.getPaging().setNext(users.hasNext() ? users.next() : "");
            mUsers.addAll(users);
          }

          // A null or empty page hides the footer, any other page leaves it shown, and the view is
          // refreshed in both cases.
          mView.showEmptyFooter(users == null || users.isEmpty());
          mView.notifyDataAllChanged(mUsers);
        }
      }, new Action1() {
        @Override
        public void call(Object throwable) {
          handleError((Throwable) throwable);
        }

        public void handleError(Throwable e) {
          if (e instanceof RequestError) {
            RequestError requestError = (RequestError) e;
            switch (requestError.getCode()){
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
      }));

    }
  }
}
