/*
 * Presenter for a user's profile feed that holds the owner and drives the view through
 * UserMentsView. init shows the loading footer. It fetches the full user first when the owner has
 * no URL id, then loads the feed unless the account is deactivated. Feed results go through the
 * inherited preview merging before being shown. Both requests sort errors the same way: re-login,
 * a silent retry or cancel, or an error message. Then they settle the footer.
 */
package com.Lornetor.view.profile.user.ments;

import com.Lornetor.model.Preview;
import com.Lornetor.model.Target;
import com.Lornetor.model.User;
import com.Lornetor.model_list.Ments;
import com.Lornetor.request_client.RequestError;
import com.Lornetor.utils.RequestUtils;
import com.Lornetor.view.ments.ObservableMents.ObservableMentsPresenter;

import org.androidannotations.annotations.EBean;

import rx.functions.Action1;

@EBean
public class UserMentsPresenter extends ObservableMentsPresenter {

    private User mUser;
    private UserMentsView mView;

    /**
     * Both the base view and this typed reference are set, because the callbacks below need
     * UserMentsView methods.
     */
    public void setView(UserMentsView view) {
        super.setView(view);
        this.mView = view;
    }

    public void setModel(User user) {
        mUser = user;
    }

    @Override
    public User getOwner() {
        return mUser;
    }

    public void setUser(User user){
        mUser = user;
    }

    /**
     * Requires a non-null owner.
     */
    boolean hasUrlId() {
        return mUser.getUrlId() != null;
    }

    @Override
    public void init() {
        // When the owner is deactivated and already has a URL id, nothing is requested, and the
        // loading footer stays as the final state.
        mView.showLoadingFooter();

        if (!hasUrlId()) {
            loadUser();
        } else if (!mUser.isDeactivated()) {
            refresh();
        }
    }

    private void loadUser() {
        subscriptions.add(
                RequestUtils.apply(userService.getUser(mUser.getId()))
                        .subscribe(new Action1<User>() {
                                       @Override
                                       public void call(User user) {
                                           // The fetched user replaces the partial one, so later
                                           // requests and the write button use the full record.
                                           mUser = user;

                                           mView.drawFloatingButton(mUser);

                                           if (!mUser.isDeactivated())
                                               refresh();
                                       }
                                   },
                                new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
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

                                        // Any error here, including a silent retry or cancel,
                                        // clears the list and ends in the no-content state.
                                        mMents.clear();
                                        mView.notifyDataAllChanged(mMents);
                                        mView.showNoContent();
                                        mView.stopRefresh();
                                    }
                                }
                        ));

    }

    public void refresh() {
        subscriptions.add(
                RequestUtils.apply(postService.getUserFeed(mUser.getId()))
                        .subscribe(new Action1<Ments>() {
                                       @Override
                                       public void call(Ments ments) {
                                           handleMents(ments);
                                       }

                                       public void handleMents(Ments ments) {
                                           mMents = ments;

                                           // The emptiness check below tests the result of
                                           // getMentsWithPreviews, not just the raw feed.
                                           mMents = getMentsWithPreviews();

                                           if (mMents.isEmpty()) {
                                               mView.stopRefresh();
                                               mView.showNoContent();
                                           } else {
                                               mView.notifyDataAllChanged(mMents);
                                               mView.stopRefresh();
                                               // The footer is not locked here, so more loading
                                               // stays possible. The list is then scrolled to the
                                               // top and reset.
                                               mView.showEmptyFooter(false);

                                               mView.scrollToTop();
                                               mView.resetList();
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

                                        // On error the current list is kept. A non-empty list gets
                                        // a locked footer, so no further loading is tried.
                                        mView.stopRefresh();

                                        if (mMents.isEmpty())
                                            mView.showNoContent();
                                        else
                                            mView.showEmptyFooter(true);
                                    }
                                }
                        ));
    }

    /**
     * Same display steps as a successful refresh, but without scrolling to the top or resetting
     * the list.
     */
    public void showContents() {
        if (mMents.isEmpty()) {
            mView.stopRefresh();
            mView.showNoContent();
        } else {
            mView.notifyDataAllChanged(mMents);
            mView.stopRefresh();
            mView.showEmptyFooter(false);
        }
    }


    public void moveToWrite() {
        if (mUser != null)
            mView.moveToWrite(mUser);
    }

    @Override
    protected Ments getPreviews() {
        // HOME previews come first and ALBUM previews are appended, which relies on the returned
        // Ments being mutable.
        Ments ments = previewManager.getPreviewMents(Target.convert(mUser), Preview.PostWall.HOME);
        ments.addAll(previewManager.getPreviewMents(Target.convert(mUser), Preview.PostWall.ALBUM));
        return ments;
    }
}
