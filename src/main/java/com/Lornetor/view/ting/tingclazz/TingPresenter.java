/*
 * Drives a ting screen. It first fetches the ting for the configured target and draws its header,
 * then fetches that ting's feed of ments and pushes it to the view. setView and setModel must both
 * be called before init, because loadTing dereferences mTarget and both request paths call into
 * mView. Each request subscription is added to the inherited subscriptions collection. Both
 * requests handle errors the same way: a re-login code triggers relogin, retry and cancel codes
 * show nothing, any other request error shows its message, and other failures show the
 * "local_error" key.
 */
package com.Lornetor.view.ting.tingclazz;

import com.Lornetor.model.Preview;
import com.Lornetor.model.Target;
import com.Lornetor.model.Ting;
import com.Lornetor.model_list.Ments;
import com.Lornetor.request_client.RequestError;
import com.Lornetor.utils.RequestUtils;
import com.Lornetor.view.ments.ObservableMents.ObservableMentsPresenter;

import org.androidannotations.annotations.EBean;

import rx.functions.Action1;

@EBean
public class TingPresenter extends ObservableMentsPresenter {
    /**
     * Kept as a TingView so drawHeader can be called on it.
     */
    private TingView        mView;
    private Ting   mTing;
    private Target mTarget;

    @Override
    protected void loadBean() {
        super.loadBean();

        // Placeholder so getOwner returns a non-null object before the real ting arrives; loadTing
        // replaces it.
        mTing = new Ting();
    }

    public void setView(TingView view) {
        super.setView(view);
        mView = view;
    }

    public void setModel(Target target) {
        mTarget = target;
    }

    @Override
    public Ting getOwner() {
        return mTing;
    }

    @Override
    public void init() {
        // The footer is shown before the request goes out, so the view shows loading while the
        // ting is fetched.
        mView.showLoadingFooter();
        loadTing();
    }

    private void loadTing() {
        // The success branch chains into refresh, so the feed request is issued only after a ting
        // has been received.
        subscriptions.add(RequestUtils.apply(tingService.getTing(mTarget.getId()))
                          .subscribe(new Action1<Ting>() {
                              @Override
                              public void call(Ting ting) {
                                  handleTing(ting);
                              }

                              public void handleTing(Ting ting) {
                                  // Stored before refresh runs, because refresh reads the feed id
                                  // from mTing.
                                  mTing = ting;

                                  mView.drawHeader(mTing);

                                  /** staring load feed **/
                                  refresh();
                              }
                          }, new Action1<Throwable>() {
                              @Override
                              public void call(Throwable throwable) {
                                  handleTingError(throwable);
                              }

                              public void handleTingError(Throwable throwable) {
                                  if (throwable instanceof RequestError) {
                                      RequestError error = (RequestError) throwable;

                                      // RETRY and CANCEL skip the message but still reach
                                      // stopRefresh and showNoContent below.
                                      switch (error.getCode()) {
                                          case RE_LOGIN:
                                              mView.relogin();
                                              break;
                                          case RETRY:
                                              break;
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
                                  // Whatever the error, the screen ends in the no-content state,
                                  // since no ting was obtained.
                                  mView.showNoContent();
                              }
                          })
        );
    }

    @Override
    public void refresh() {
        // As an override it may also be called through the parent class; it queries the feed of
        // whichever ting mTing currently holds.
        subscriptions.add(RequestUtils.apply(postService.getTingFeed(mTing.getId()))
                          .subscribe(new Action1<Ments>() {
                              @Override
                              public void call(Ments ments) {
                                  handleMents(ments);
                              }

                              public void handleMents(Ments ments) {
                                  mMents = ments;
                                  // The raw feed is stored first so the inherited
                                  // getMentsWithPreviews works on the fresh list; its result then
                                  // replaces mMents.
                                  mMents = getMentsWithPreviews();

                                  // An empty feed shows the no-content state. Otherwise the empty
                                  // footer is hidden, the list is replaced, scrolled to the top
                                  // and reset.
                                  if (mMents.isEmpty()) {
                                      mView.stopRefresh();
                                      mView.showNoContent();
                                  } else {
                                      mView.stopRefresh();
                                      mView.showEmptyFooter(false);
                                      mView.notifyDataAllChanged(mMents);
                                      mView.scrollToTop();
                                      mView.resetList();
                                  }
                              }
                          }, new Action1<Throwable>() {
                              @Override
                              public void call(Throwable throwable) {
                                  handleMentsError(throwable);
                              }

                              public void handleMentsError(Throwable throwable) {
                                  if (throwable instanceof RequestError) {
                                      RequestError error = (RequestError) throwable;

                                      switch (error.getCode()) {
                                          case RE_LOGIN:
                                              mView.relogin();
                                              break;
                                          case RETRY:
                                              break;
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

                                  // mMents still holds the last successful result here, so a
                                  // failed refresh after earlier items keeps them and calls
                                  // showEmptyFooter(true) instead of showing no content.
                                  if (mMents.isEmpty()) {
                                      mView.showNoContent();
                                  } else {
                                      mView.showEmptyFooter(true);
                                  }
                              }
                          })
        );
    }

    @Override
    protected Ments getPreviews() {
        // Previews are looked up for the current ting converted to a Target, on the timeline wall.
        return previewManager.getPreviewMents(Target.convert(mTing), Preview.PostWall.TIMELINE);
    }

}
