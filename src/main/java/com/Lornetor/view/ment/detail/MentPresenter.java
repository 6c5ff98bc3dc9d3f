/*
 * Handles the actions on one ment's detail screen (favoriting, pinning, refreshing, hiding and
 * changing privacy) by calling the user and post services and passing results to mView. Favorite,
 * pin and privacy changes update mMent and the screen before the request and undo that change if
 * it fails, while refresh replaces mMent with the server's copy. Every request is wrapped by
 * RequestUtils.apply and its subscription added to subscriptions, so all can be dropped together.
 * All error callbacks share one mapping: RE_LOGIN asks the view to log in again, RETRY and CANCEL
 * stay silent, other request errors show their message, and any other throwable shows the
 * "local_error" text.
 */
package com.Lornetor.view.ment.detail;

import com.Lornetor.model.Ment;
import com.Lornetor.request_client.RequestError;
import com.Lornetor.request_client.consts.ClientOp;
import com.Lornetor.utils.RequestUtils;

import org.androidannotations.annotations.EBean;

import rx.functions.Action1;

@EBean
public class MentPresenter extends DefaultMentPresenter {

    /**
     * Flips the favorite flag and reports the changed ment through setResultPut before the
     * request, then passes op on to userService.favorite. Example: a ment with isFavorited false
     * becomes true at once, and if the request fails, the error path flips it back to false.
     */
    void favorite(ClientOp op) {
        mMent.setFavorited(!mMent.isFavorited());
        mView.setResultPut(mMent);
        // Keeping the subscription in subscriptions lets it be unsubscribed with the presenter's
        // other requests, as MentPresenter_.rebind does.
        subscriptions.add(
                RequestUtils.apply(userService.favorite(op, mMent.getId()))
                        .subscribe(
                                new Action1<Void>() {
                                    @Override
                                    public void call(Void aVoid) {
                                        // Success only stops the refresh indicator, since the flag
                                        // was already set before the request.
                                        mView.stopRefresh();
                                    }
                                },
                                new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        onFavoriteError(throwable);
                                    }

                                    // Declared inside the anonymous Action1, so it is reachable
                                    // only through call above.
                                    public void onFavoriteError(Throwable throwable) {
                                        if (throwable instanceof RequestError) {
                                            RequestError error = (RequestError) throwable;
                                            // The code is an enum, so the labels are unqualified;
                                            // RETRY and CANCEL fall through to break and show
                                            // nothing.
                                            switch (error.getCode()) {
                                                case RE_LOGIN: {
                                                    mView.relogin();
                                                    break;
                                                }
                                                case RETRY:
                                                case CANCEL:
                                                    break;
                                                default: {
                                                    mView.showError(error.getMessage());
                                                    break;
                                                }
                                            }
                                        } else {
                                            mView.showError("local_error");
                                        }

                                        // Runs on every failure, whether or not a message was
                                        // shown: inverting again restores the flag from before the
                                        // request, and setResultCancel replaces the earlier
                                        // setResultPut.
                                        mMent.setFavorited(!mMent.isFavorited());
                                        mView.stopRefresh();
                                        mView.setResultCancel();
                                    }
                                }
                        )
        );
    }

    /**
     * Toggles the pinned state locally and marks the result for refresh (not setResultPut as in
     * favorite), then sends pinPost with the owner's id and the ment id.
     */
    void announce(ClientOp op) {
        mMent.setAnnounced(!mMent.isAnnounced());

        mView.setResultRefresh();
        subscriptions.add(
                RequestUtils.apply(postService.pinPost(op, mMent.getOwner().getId(), mMent.getId()))
                        .subscribe(new Action1<Void>() {
                                       @Override
                                       public void call(Void aVoid) {
                                           mView.stopRefresh();
                                           // Header and options menu depend on the pinned state,
                                           // so both are redrawn once the server accepts the
                                           // change.
                                           mView.drawHeader(mMent);
                                           mView.invalidateOptionsMenu();
                                       }
                                   },
                                new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        onAnnounceError(throwable);
                                    }

                                    public void onAnnounceError(Throwable throwable) {
                                        if (throwable instanceof RequestError) {
                                            RequestError error = (RequestError) throwable;
                                            switch (error.getCode()) {
                                                case RE_LOGIN: {
                                                    mView.relogin();
                                                    break;
                                                }
                                                case RETRY:
                                                case CANCEL:
                                                    break;
                                                default: {
                                                    mView.showError(error.getMessage());
                                                    break;
                                                }
                                            }
                                        } else {
                                            mView.showError("local_error");
                                        }

                                        // Undoes the local toggle; the options menu is invalidated
                                        // again so it shows the restored state.
                                        mMent.setAnnounced(!mMent.isAnnounced());
                                        mView.stopRefresh();
                                        mView.invalidateOptionsMenu();
                                        mView.setResultCancel();
                                    }
                                }
                        )
        );
    }

    /**
     * Fetches the ment by id and replaces mMent with the returned object, so any local change made
     * earlier is overwritten by the server's copy.
     */
    @Override
    public void refresh() {
        subscriptions.add(
                RequestUtils.apply(postService.getMent(mMent.getId()))
                        .subscribe(new Action1<Ment>() {
                                       @Override
                                       public void call(Ment ment) {
                                           mMent = ment;

                                           // Replies are pushed and marked complete only when the
                                           // fetched ment has comments; with none, the reply list
                                           // is left as it was.
                                           if (mMent.haveComments()) {
                                               mView.notifyDataAllChanged(mMent.getReplies());
                                               mView.completeReplies();

                                               // isUploadComment is cleared before scrolling, so
                                               // only the first refresh with comments after it is
                                               // set jumps to the bottom.
                                               if (isUploadComment) {
                                                   isUploadComment = false;
                                                   mView.scrollToBottom();
                                               }
                                           }

                                           // These run whether or not there are comments,
                                           // redrawing header, input and menu from the new mMent.
                                           mView.drawHeader(mMent);
                                           mView.drawInput(mMent);
                                           mView.invalidateOptionsMenu();
                                           mView.stopRefresh();
                                       }
                                   },
                                new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        handleRefreshError(throwable);
                                    }

                                    public void handleRefreshError(Throwable throwable) {
                                        if (throwable instanceof RequestError) {
                                            RequestError error = (RequestError) throwable;
                                            switch (error.getCode()) {
                                                case RE_LOGIN: {
                                                    mView.relogin();
                                                    break;
                                                }
                                                case RETRY:
                                                case CANCEL:
                                                    break;
                                                default: {
                                                    mView.showError(error.getMessage());
                                                    break;
                                                }
                                            }
                                        } else {
                                            mView.showError("local_error");
                                        }

                                        // Nothing local changed before this request, so failure
                                        // only stops the indicators; completeReplies runs here
                                        // just as after a fetch with comments.
                                        mView.stopRefresh();
                                        mView.completeReplies();
                                    }
                                }
                        )
        );
    }

    /**
     * Marks the result for refresh before asking the post service to hide the ment by id; mMent
     * itself is never changed, so a failure only cancels the result.
     */
    public void hide() {
        mView.setResultRefresh();

        subscriptions.add(
                RequestUtils.apply(postService.hideMent(mMent.getId(), false))
                        .subscribe(new Action1<Void>() {
                            @Override
                            public void call(Void aVoid) {
                                mView.stopRefresh();
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                if (throwable instanceof RequestError) {
                                    RequestError error = (RequestError) throwable;
                                    switch (error.getCode()) {
                                        case RE_LOGIN: {
                                            mView.relogin();
                                            break;
                                        }
                                        case RETRY:
                                        case CANCEL:
                                            break;
                                        default: {
                                            mView.showError(error.getMessage());
                                            break;
                                        }
                                    }
                                } else {
                                    mView.showError("local_error");
                                }

                                mView.stopRefresh();
                                mView.setResultCancel();
                            }
                        })
        );
    }

    /**
     * Shows the new privacy at once and reports the ment through setResultPut, keeping
     * previousPrivacy so the error path can restore it; the request carries the
     * CHANGE_PRIVACY_MENT op with the ment's id, type, wall and owner id and type.
     */
    @Override
    public void changePrivacy(String privacy) {
        // Declared final so the anonymous error callback below can read it.
        final String previousPrivacy = mMent.getPrivacy();
        mMent.setPrivacy(privacy);
        mView.drawHeader(mMent);
        mView.setResultPut(mMent);

        subscriptions.add(
                RequestUtils.apply(postService.changePrivacy(
                        ClientOp.CHANGE_PRIVACY_MENT,
                        mMent.getId(),
                        privacy,
                        mMent.getType() + mMent.getPostWall(),
                        mMent.getOwner().getId(),
                        mMent.getOwner().getType()
                ))
                .subscribe(new Action1<Void>() {
                    // Nothing left to do on success: header and result were updated before the
                    // request.
                    @Override
                    public void call(Void aVoid) {

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (throwable instanceof RequestError) {
                            RequestError error = (RequestError) throwable;
                            switch (error.getCode()) {
                                case RE_LOGIN: {
                                    mView.relogin();
                                    break;
                                }
                                case RETRY:
                                case CANCEL:
                                    break;
                                default: {
                                    mView.showError(error.getMessage());
                                    break;
                                }
                            }
                        } else {
                            mView.showError("local_error");
                        }

                        // roll back to the privacy shown before the request
                        mView.setResultCancel();
                        mMent.setPrivacy(previousPrivacy);
                        mView.drawHeader(mMent);
                    }
                })
        );
    }
}
