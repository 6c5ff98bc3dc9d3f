/*
 * Loads a paged list of users for one target and pushes it to a UsersView, picking the request
 * source from the Op passed in: LIGHT_UP asks UserService with targetType and id, and any other Op
 * asks PostService with id alone. setView and setModel must run before init, refresh or loadMore,
 * because every path calls mView and the first request reads id and targetType. A first-page
 * response replaces mUsers and a later page is appended to it. Every request's subscription goes
 * into one CompositeSubscription, so clearSubscriptions stops them all.
 */
package com.Lornetor.view.users;

import android.content.Context;

import com.Lornetor.model_list.Users;
import com.Lornetor.request_client.RequestError;
import com.Lornetor.request_client.consts.ClientOp;
import com.Lornetor.request_client.service.PostService;
import com.Lornetor.request_client.service.UserService;
import com.Lornetor.utils.RequestUtils;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

@EBean
public class UsersPresenter {

  /**
   * Holds the list the view currently shows; its paging cursor decides whether loadMore sends a
   * request at all.
   */
  private Users mUsers;
  private UsersView mView;

  /**
   * Set by setModel; id is passed to both first-page requests, targetType only to the light-up
   * one.
   */
  private String id;
  private ClientOp targetType;

  @RootContext Context context;

  @Bean UserService userService;
  @Bean PostService postService;

  /**
   * Collects every request started here so a single unsubscribe cancels all pending callbacks to
   * mView.
   */
  private CompositeSubscription subscriptions;

  /**
   * Runs after field injection; gives mUsers and subscriptions non-null values before any request
   * is made.
   */
  @AfterInject void initState() {
    mUsers = new Users();
    subscriptions = new CompositeSubscription();
  }

  /**
   * A CompositeSubscription that has been unsubscribed unsubscribes anything added to it later, so
   * a new one must be created before more requests are sent.
   */
  void clearSubscriptions() { subscriptions.unsubscribe(); }

  public void setView(UsersView view) { this.mView = view; }

  public void setModel(String id, ClientOp targetType) {
    this.id = id;
    this.targetType = targetType;
  }

  /**
   * Shows the loading footer before the first request; refresh on its own does not show it.
   */
  public void init(UsersActivity.Op op) {
    mView.showLoadingFooter();
    refresh(op);
  }

  public void refresh(UsersActivity.Op op) {

    if (op == UsersActivity.Op.LIGHT_UP) lightUpUsers();
    else sharedPeople();
  }

  /**
   * Shows the footer first, even when the branch below finds no next page and switches it straight
   * to its end state.
   */
  public void loadMore(UsersActivity.Op op) {
    mView.showLoadingFooter();

    if (op == UsersActivity.Op.LIGHT_UP) loadMoreLightUpUsers();
    else loadMoreSharedPeople();
  }

  private void lightUpUsers() {
    subscriptions.add(
        RequestUtils.apply(userService.litUpPeople(targetType, id)).subscribe(new Action1<Object>() {
          @Override public void call(Object object) { onUsersLoaded((Users) object); }

          public void onUsersLoaded(final Users users) {

            // Replaces the whole list, which also replaces the paging cursor that later loadMore
            // calls read.
            mUsers = users;

            // An empty first page shows the no-content state; otherwise the footer gets false, the
            // same flag the load-more path passes for a non-empty page.
            if (mUsers.size() == 0) mView.showNoContent();
            else mView.showEmptyFooter(false);

            mView.notifyDataAllChanged(mUsers);
          }
        }, new Action1<Throwable>() {
          @Override public void call(Throwable throwable) { onLoadFailed(throwable); }

          public void onLoadFailed(Throwable throwable) {

            // RE_LOGIN sends the view to log in again, RETRY and CANCEL are dropped with no
            // message, any other code shows the server message, and a throwable that is not a
            // RequestError shows the literal local_error.
            if (throwable instanceof RequestError) {

              final RequestError e = (RequestError) throwable;

              switch (e.getCode()) {
                case RE_LOGIN:
                  mView.relogin();
                  break;

                case RETRY:
                case CANCEL:
                  break;

                default:
                  mView.showError(e.getMessage());
                  break;
              }
            } else
              mView.showError("local_error");
          }
        }));
  }

  private void loadMoreLightUpUsers() {
    // Without a next cursor no request is made and the footer is switched to its end state.
    if (!mUsers.hasNext()) mView.showEmptyFooter(true);
    else {
      subscriptions.add(RequestUtils.apply(userService.loadMoreLitupPeople(mUsers.next())).subscribe(
          new Action1<Object>() {
            @Override public void call(Object object) { onUsersLoaded((Users) object); }

            public void onUsersLoaded(Users users) {

              mUsers.addAll(users);
              // Copies the new page's cursor, or an empty string when that page has none, into the
              // kept list, so the next loadMore uses this page's cursor rather than the first
              // page's.
              mUsers.getPaging().setNext(users.hasNext() ? users.next() : "");
              // An empty page puts the footer in its end state even if the response still carried
              // a cursor.
              mView.showEmptyFooter(users.isEmpty());
              mView.notifyDataAllChanged(mUsers);
            }
          }, new Action1<Throwable>() {
            @Override public void call(Throwable throwable) { onLoadFailed(throwable); }

            public void onLoadFailed(Throwable throwable) {

              if (throwable instanceof RequestError) {

                RequestError e = (RequestError) throwable;

                switch (e.getCode()) {
                  case RE_LOGIN:
                    mView.relogin();
                    break;

                  case RETRY:
                  case CANCEL:
                    break;

                  default:
                    mView.showError(e.getMessage());
                    break;
                }
              } else
                mView.showError("local_error");
            }
          }));
    }
  }

  /**
   * Same flow as lightUpUsers, but the first page comes from PostService keyed by id only;
   * targetType is not sent here.
   */
  private void sharedPeople() {
    subscriptions.add(RequestUtils.apply(postService.sharedPeople(id)).subscribe(new Action1<Object>() {
      @Override public void call(Object object) { onUsersLoaded((Users) object); }

      public void onUsersLoaded(final Users users) {

        mUsers = users;

        if (mUsers.size() == 0) mView.showNoContent();
        else mView.showEmptyFooter(false);

        mView.notifyDataAllChanged(mUsers);
      }
    }, new Action1<Throwable>() {
      @Override public void call(Throwable throwable) { onLoadFailed(throwable); }

      public void onLoadFailed(Throwable throwable) {
        if (throwable instanceof RequestError) {
          final RequestError e = (RequestError) throwable;
          switch (e.getCode()) {
            case RE_LOGIN:
              mView.relogin();
              break;

            case RETRY:
            case CANCEL:
              break;

            default:
              mView.showError(e.getMessage());
              break;
          }
        } else
          mView.showError("local_error");
      }
    }));
  }

  /**
   * Mirrors loadMoreLightUpUsers, fetching the next page of shared people from PostService with
   * the kept cursor.
   */
  private void loadMoreSharedPeople() {
    if (!mUsers.hasNext()) mView.showEmptyFooter(true);
    else {

      subscriptions.add(RequestUtils.apply(postService.loadMoreSharedPeople(mUsers.next())).subscribe(
          new Action1<Object>() {
            @Override public void call(Object object) { onUsersLoaded((Users) object); }

            public void onUsersLoaded(Users users) {

              mUsers.addAll(users);
              mUsers.getPaging().setNext(users.hasNext() ? users.next() : "");
              mView.showEmptyFooter(users.isEmpty());
              mView.notifyDataAllChanged(mUsers);
            }
          }, new Action1<Throwable>() {
            @Override public void call(Throwable throwable) { onLoadFailed(throwable); }

            public void onLoadFailed(Throwable throwable) {

              if (throwable instanceof RequestError) {

                RequestError e = (RequestError) throwable;

                switch (e.getCode()) {
                  case RE_LOGIN:
                    mView.relogin();
                    break;

                  case RETRY:
                  case CANCEL:
                    break;

                  default:
                    mView.showError(e.getMessage());
                    break;
                }
              } else
                mView.showError("local_error");
            }
          }));
    }
  }
}
