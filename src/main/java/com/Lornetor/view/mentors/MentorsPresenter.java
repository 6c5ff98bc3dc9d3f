/*
 * Drives the mentors screen. It fetches lists through UserService, keeps one merged Mentors list
 * in mMentors, and pushes that list to a MentorsView. When the shown user is the signed-in one
 * (isSame), refresh starts with received requests, and loadNextMentorList then chains friends and
 * sent requests into the same list, with mListType as the current phase. For any other user only
 * that user's friends are fetched and paged. A non-empty mQuery makes the view show a filtered
 * result instead. Accept, reject, cancel and unfriend drop the item at once and put it back if the
 * request fails. Every request joins one CompositeSubscription, so unsubscribe stops them all.
 */
package com.Lornetor.view.mentors;

import android.content.Context;

import com.Lornetor.model.Mentor;
import com.Lornetor.model.User;
import com.Lornetor.model_list.Mentors;
import com.Lornetor.request_client.RequestError;
import com.Lornetor.request_client.service.UserService;
import com.Lornetor.utils.RequestUtils;
import com.Lornetor.utils.validator.Validation;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

@EBean
public class MentorsPresenter {

    /**
     * Phase of the own-user load chain. RECEIVED covers the received requests, NORMAL is set once
     * friends are being added, and SENT once sent requests are. loadNextMentorList moves RECEIVED
     * to NORMAL to SENT, and in SENT it fetches nothing more.
     */
    enum ListType {
        RECEIVED,
        SENT,
        NORMAL
    }

    /**
     * setView and setModel must both run before init or refresh, because every load dereferences
     * mView and refresh calls mUser.isSame().
     */
    private MentorsView mView;
    private User mUser;
    private CompositeSubscription subscriptions;
    /**
     * The one list handed to the view. A fresh received or friends-only load replaces it, and
     * later pages and phases append to it. That is why the accept and reject handlers compare it
     * by identity to see whether it was swapped while their request ran.
     */
    private Mentors mMentors;
    /**
     * Filter text set by resort. While it is non-empty, refresh only re-filters what is already
     * loaded and fetches nothing.
     */
    private String mQuery;
    /**
     * Starts at RECEIVED, and refresh sets it back to RECEIVED for the own user. initState does
     * not reset it.
     */
    private ListType mListType = ListType.RECEIVED;

    @RootContext
    Context rootContext;

    @Bean
    UserService userService;

    /**
     * Runs after injection and again on each rebind, giving an empty list and a fresh
     * CompositeSubscription. rebind unsubscribes the old set before this overwrites the field, so
     * the old requests are not left running.
     */
    @AfterInject
    void initState() {
        mMentors = new Mentors();
        subscriptions = new CompositeSubscription();
    }

    public void setView(MentorsView view) {
        mView = view;
    }

    public void setModel(User user) {
        mUser = user;
    }

    public User getUser() {
        return mUser;
    }

    /**
     * Cancels every pending request in the set. A CompositeSubscription that has been unsubscribed
     * also unsubscribes anything added to it later, so further loads have no effect until
     * initState makes a new set.
     */
    void unsubscribe() {
        subscriptions.unsubscribe();
    }

    /**
     * Shows the loading footer and hides the filter header before the first load; refresh then
     * picks what to fetch.
     */
    public void init() {
        mView.showLoadingFooter();
        mView.hideEmptySpaceHeader();

        refresh();
    }

    /**
     * A set query wins over fetching, so a refresh while filtering only re-filters the loaded
     * list. For the own user the phase goes back to RECEIVED before the chain restarts. For
     * others, getOnlyMentorList replaces the list with that user's friends.
     */
    public void refresh() {
        if (Validation.isNotEmpty(mQuery)) {
            resort(mQuery);
        } else if (mUser.isSame()) {
            mListType = ListType.RECEIVED;
            getMentorReceivedList();
        } else {
            getOnlyMentorList();
        }
    }

    /**
     * Second phase: adds the shown user's friends. If mMentors already has paging, the page is
     * appended and the stored next cursor becomes this page's cursor, or "" when it has none.
     * Otherwise the page replaces the list. Example: 3 loaded requests plus a friends page of 5
     * gives 8 items, with the friends cursor stored.
     */
    private void getMentorList() {
        subscriptions.add(RequestUtils.apply(userService.getFriends(mUser.getId()))
                .subscribe(new Action1<Mentors>() {
                    @Override
                    public void call(Mentors mentors) {
                        handleMentors(mentors);
                    }

                    public void handleMentors(Mentors mentors) {
                        if (mMentors.getPaging() != null) {
                            mMentors.getPaging().setNext(mentors.hasNext() ? mentors.next() : "");
                            mMentors.addAll(mentors);
                        } else {
                            // The old object is emptied before being dropped, so any other holder
                            // of it sees it empty.
                            mMentors.clear();
                            mMentors = mentors;
                        }

                        // Uses the merged size, so an empty friends page still leaves earlier
                        // entries on screen.
                        if (mMentors.size() != 0) {
                            mView.showEmptyFooter(false);
                            mView.notifyDataAllChanged(mMentors);
                        }

                        // Uses this page's size alone: when no friends came back, the chain moves
                        // straight on to sent requests.
                        if (mentors.size() == 0) {
                            loadNextMentorList();
                        }

                        mView.stopRefresh();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleError(throwable);
                    }

                    // RE_LOGIN asks the view to sign in again, RETRY and CANCEL show nothing, and
                    // any other code shows the error's message. A throwable that is not a
                    // RequestError shows the fixed "local_error" text. The other request handlers
                    // in this class map errors the same way.
                    public void handleError(Throwable error) {
                        if (error instanceof RequestError) {
                            RequestError e = (RequestError) error;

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
                        } else {
                            mView.showError("local_error");
                        }

                        mView.stopRefresh();

                        // Shows no content only when nothing at all has been loaded in any phase.
                        if (mMentors.size() == 0) {
                            mView.showNoContent();
                        } else {
                            mView.showEmptyFooter(true);
                        }

                        // Runs even after an error, so a failed friends fetch still moves on to
                        // the sent list instead of stopping the chain.
                        loadNextMentorList();
                    }
                }));
    }

    /**
     * Last phase: appends the signed-in user's sent requests with the same paging merge as
     * getMentorList. It never calls loadNextMentorList, on success or failure, so the chain ends
     * here. An empty total shows no content.
     */
    private void getMentorSentList() {
        subscriptions.add(RequestUtils.apply(userService.getFriendsSent())
                .subscribe(new Action1<Mentors>() {
                    @Override
                    public void call(Mentors mentors) {
                        handleMentors(mentors);
                    }

                    public void handleMentors(Mentors mentors) {
                        if (mMentors.getPaging() != null) {
                            mMentors.getPaging().setNext(mentors.hasNext() ? mentors.next() : "");
                            mMentors.addAll(mentors);
                        } else {
                            mMentors.clear();
                            mMentors = mentors;
                        }

                        if (mMentors.size() == 0) {
                            mView.showNoContent();
                        } else {
                            mView.showEmptyFooter(false);
                            mView.notifyDataAllChanged(mMentors);
                        }

                        mView.stopRefresh();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleError(throwable);
                    }

                    public void handleError(Throwable error) {
                        if (error instanceof RequestError) {
                            RequestError e = (RequestError) error;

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
                        } else {
                            mView.showError("local_error");
                        }

                        mView.stopRefresh();

                        if (mMentors.size() == 0) {
                            mView.showNoContent();
                        } else {
                            mView.showEmptyFooter(true);
                        }
                    }
                }));
    }

    /**
     * First phase: received requests always replace mMentors, so a refresh discards what the chain
     * gathered before. An empty result, or a failed request, moves on to friends through
     * loadNextMentorList.
     */
    private void getMentorReceivedList() {
        subscriptions.add(RequestUtils.apply(userService.getFriendsReceived())
                .subscribe(new Action1<Mentors>() {
                    @Override
                    public void call(Mentors mentors) {
                        handleMentors(mentors);
                    }

                    public void handleMentors(Mentors mentors) {
                        mMentors = mentors;

                        if (mMentors.size() == 0) {
                            loadNextMentorList();
                        } else {
                            mView.showEmptyFooter(false);
                            mView.notifyDataAllChanged(mMentors);
                        }

                        mView.stopRefresh();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleError(throwable);
                    }

                    public void handleError(Throwable error) {
                        if (error instanceof RequestError) {
                            RequestError e = (RequestError) error;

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
                        } else {
                            mView.showError("local_error");
                        }

                        mView.stopRefresh();

                        if (mMentors.size() == 0) {
                            mView.showNoContent();
                        } else {
                            mView.showEmptyFooter(true);
                        }

                        loadNextMentorList();
                    }
                }));
    }

    /**
     * Next page for the own-user chain. Without a cursor the chain moves to its next phase, unless
     * it is already in SENT, where the end footer is shown. With a cursor, loadMoreFriends fetches
     * the page. Its items are tagged as received or sent by the current phase (NORMAL leaves them
     * untagged) and appended, and the page's cursor replaces the stored one.
     */
    void loadMoreByType() {
        mView.showLoadingFooter();

        if (!mMentors.hasNext()) {
            if (mListType == ListType.SENT) {
                mView.showEmptyFooter(true);
            } else {
                loadNextMentorList();
            }
        } else {
            subscriptions.add(RequestUtils.apply(userService.loadMoreFriends(mMentors.next()))
                    .subscribe(new Action1<Mentors>() {
                        @Override
                        public void call(Mentors mentors) {
                            handleMentors(mentors);
                        }

                        public void handleMentors(Mentors mentors) {
                            switch (mListType) {
                                case RECEIVED:
                                    mentors.setReceivedMentors();
                                    break;
                                case SENT:
                                    mentors.setSentMentors();
                                    break;
                                default:
                                    break;
                            }

                            mMentors.getPaging().setNext(mentors.hasNext() ? mentors.next() : "");
                            mMentors.addAll(mentors);

                            // Uses the whole list's size, so no content shows only when nothing is
                            // loaded at all.
                            if (mMentors.size() == 0) {
                                mView.showNoContent();
                            } else {
                                mView.showEmptyFooter(false);
                                mView.notifyDataAllChanged(mMentors);
                            }

                            // An empty page means the current phase has run out, so the chain
                            // moves on, as in getMentorList.
                            if (mentors.size() == 0) {
                                loadNextMentorList();
                            }

                            mView.stopRefresh();
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            handleError(throwable);
                        }

                        public void handleError(Throwable error) {
                            if (error instanceof RequestError) {
                                RequestError e = (RequestError) error;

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
                            } else {
                                mView.showError("local_error");
                            }

                            // A failure here does not touch the cursor or the phase, so the next
                            // loadMoreByType call asks for the same page again.
                            mView.stopRefresh();

                            if (mMentors.size() == 0) {
                                mView.showNoContent();
                            } else {
                                mView.showEmptyFooter(true);
                            }
                        }
                    }));
        }
    }

    // Steps through the lists in turn: received requests, then mentors, then sent requests.
    private void loadNextMentorList() {
        // Each step first sets the loading footer. In SENT nothing more is fetched, and
        // showEmptyFooter(false) replaces that footer.
        mView.showLoadingFooter();

        switch (mListType) {
            case RECEIVED:
                getMentorList();
                // The phase is set once the request has been started. getMentorList's handlers
                // call back into this method, where NORMAL leads on to the sent list.
                mListType = ListType.NORMAL;
                break;
            case SENT:
                mView.showEmptyFooter(false);
                break;
            case NORMAL:
                getMentorSentList();
                mListType = ListType.SENT;
                break;
            default:
                break;
        }
    }

    /**
     * Friends-only load for a user who is not the signed-in one. The result always replaces
     * mMentors, and no phase chain follows. The method sets the loading footer itself, since
     * refresh does not.
     */
    private void getOnlyMentorList() {
        mView.showLoadingFooter();
        subscriptions.add(RequestUtils.apply(userService.getFriends(mUser.getId()))
                .subscribe(new Action1<Mentors>() {
                    @Override
                    public void call(Mentors mentors) {
                        handleMentors(mentors);
                    }

                    public void handleMentors(Mentors mentors) {
                        mMentors = mentors;

                        if (mMentors.size() == 0) {
                            mView.showNoContent();
                        } else {
                            mView.showEmptyFooter(false);
                            mView.notifyDataAllChanged(mMentors);
                        }

                        mView.stopRefresh();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleError(throwable);
                    }

                    public void handleError(Throwable error) {
                        if (error instanceof RequestError) {
                            RequestError e = (RequestError) error;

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
                        } else {
                            mView.showError("local_error");
                        }

                        mView.stopRefresh();

                        if (mMentors.size() == 0) {
                            mView.showNoContent();
                        } else {
                            mView.showEmptyFooter(true);
                        }
                    }
                }));
    }

    /**
     * Paging for the friends-only list. Without a cursor the end footer is shown. Otherwise the
     * next page is appended, and its cursor, or "" when it has none, replaces the stored one. An
     * empty page starts no further load.
     */
    void loadMoreAll() {
        mView.showLoadingFooter();

        if (!mMentors.hasNext()) {
            mView.showEmptyFooter(true);
        } else {
            subscriptions.add(RequestUtils.apply(userService.loadMoreFriends(mMentors.next()))
                    .subscribe(new Action1<Mentors>() {
                        @Override
                        public void call(Mentors mentors) {
                            handleMentors(mentors);
                        }

                        public void handleMentors(Mentors mentors) {
                            mMentors.getPaging().setNext(mentors.hasNext() ? mentors.next() : "");
                            mMentors.addAll(mentors);

                            if (mMentors.size() == 0) {
                                mView.showNoContent();
                            } else {
                                mView.showEmptyFooter(false);
                                mView.notifyDataAllChanged(mMentors);
                            }

                            mView.stopRefresh();
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            handleError(throwable);
                        }

                        public void handleError(Throwable error) {
                            if (error instanceof RequestError) {
                                RequestError e = (RequestError) error;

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
                            } else {
                                mView.showError("local_error");
                            }

                            mView.stopRefresh();

                            if (mMentors.size() == 0) {
                                mView.showNoContent();
                            } else {
                                mView.showEmptyFooter(true);
                            }
                        }
                    }));
        }
    }

    /**
     * Filtering passes the view the Mentors returned by sortByQuery and leaves mMentors pointing
     * at the full loaded list, so clearing the query shows everything again. While filtering, the
     * header spacer is shown and sections are turned off. An empty query reverses both.
     */
    public void resort(String query) {
        mQuery = query;

        if (Validation.isNotEmpty(query)) {
            mView.showEmptySpaceHeader();
            mView.setSectionable(false);

            Mentors mentors = mMentors.sortByQuery(query);

            if (mentors.isEmpty()) {
                mView.showNoContent();
            } else {
                mView.showEmptyFooter(true);
            }

            mView.notifyDataAllChanged(mentors);
        } else {
            mView.hideEmptySpaceHeader();
            mView.setSectionable(true);
            mView.notifyDataAllChanged(mMentors);
        }

        mView.stopRefresh();
    }

    /**
     * Shows mMentors again, filtered by the query while one is set.
     */
    private void showMentors() {
        if (Validation.isNotEmpty(mQuery)) {
            resort(mQuery);
        } else {
            mView.notifyDataAllChanged(mMentors);
        }
    }

    /**
     * Optimistic accept: the mentor leaves the list and the view at once, and setResultPut(mUser)
     * is called before the request is sent. The list object and the index are captured first, so
     * the error handler can reinsert the mentor at the same spot. Example: an item at index 2 goes
     * back to index 2.
     */
    public void accept(final Mentor mentor) {
        final Mentors list = mMentors;
        final int index = mMentors.indexOf(mentor);
        mMentors.remove(mentor);
        mView.notifyDataAllChanged(mMentors);
        mView.setResultPut(mUser);

        subscriptions.add(RequestUtils.apply(userService.acceptFriend(mentor.getId()))
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void local) {
                        handleSuccess(local);
                    }

                    public void handleSuccess(Void local) {
                        // Success reloads through refresh. The success handlers of reject, cancel
                        // and unfriend do nothing, so for them the optimistic removal stays final.
                        refresh();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleError(throwable);
                    }

                    public void handleError(Throwable error) {
                        if (error instanceof RequestError) {
                            RequestError e = (RequestError) error;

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
                        } else {
                            mView.showError("local_error");
                        }

                        // Reinserts only into the same list object. If a refresh replaced mMentors
                        // while the request ran, the new list is left as it is.
                        if (list == mMentors) {
                            mMentors.add(index, mentor);
                        }
                        mView.notifyDataAllChanged(mMentors);
                        mView.setResultCancel();
                    }
                }));
    }

    /**
     * Same optimistic pattern as accept, calling rejectRequestedFriend. The redraw goes through
     * showMentors, so a filter in force stays applied, and success keeps the removal without
     * reloading.
     */
    public void reject(final Mentor mentor) {
        final Mentors list = mMentors;
        final int index = mMentors.indexOf(mentor);
        mMentors.remove(mentor);
        showMentors();
        mView.setResultPut(mUser);

        subscriptions.add(RequestUtils.apply(userService.rejectRequestedFriend(mentor.getId()))
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void local) {
                        handleSuccess(local);
                    }

                    public void handleSuccess(Void local) {

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleError(throwable);
                    }

                    public void handleError(Throwable error) {
                        if (error instanceof RequestError) {
                            RequestError e = (RequestError) error;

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
                        } else {
                            mView.showError("local_error");
                        }

                        if (list == mMentors) {
                            mMentors.add(index, mentor);
                        }
                        showMentors();
                        mView.setResultCancel();
                    }
                }));
    }

    /**
     * Same as reject, calling cancelRequestedFriend; a failure restores the mentor at its old
     * index and calls setResultCancel.
     */
    public void cancel(final Mentor mentor) {
        final Mentors list = mMentors;
        final int index = mMentors.indexOf(mentor);
        mMentors.remove(mentor);
        showMentors();
        mView.setResultPut(mUser);

        subscriptions.add(RequestUtils.apply(userService.cancelRequestedFriend(mentor.getId()))
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        handleSuccess(aVoid);
                    }

                    public void handleSuccess(Void local) {

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleError(throwable);
                    }

                    public void handleError(Throwable error) {
                        if (error instanceof RequestError) {
                            RequestError e = (RequestError) error;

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
                        } else {
                            mView.showError("local_error");
                        }

                        if (list == mMentors) {
                            mMentors.add(index, mentor);
                        }
                        showMentors();
                        mView.setResultCancel();
                    }
                }));
    }

    /**
     * Same as reject, calling removeFriend; a failure restores the mentor at its old index and
     * calls setResultCancel.
     */
    public void unfriend(final Mentor mentor) {
        final Mentors list = mMentors;
        final int index = mMentors.indexOf(mentor);
        mMentors.remove(mentor);
        showMentors();
        mView.setResultPut(mUser);

        subscriptions.add(RequestUtils.apply(userService.removeFriend(mentor.getId()))
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        handleSuccess(aVoid);
                    }

                    public void handleSuccess(Void local) {

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleError(throwable);
                    }

                    public void handleError(Throwable error) {
                        if (error instanceof RequestError) {
                            RequestError e = (RequestError) error;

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
                        } else {
                            mView.showError("local_error");
                        }

                        if (list == mMentors) {
                            mMentors.add(index, mentor);
                        }
                        showMentors();
                        mView.setResultCancel();
                    }
                }));
    }

}
