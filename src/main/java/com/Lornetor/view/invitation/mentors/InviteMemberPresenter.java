/*
 * Loads the signed-in user's friends page by page, keeps the set of friends the user has ticked,
 * filters the list by a search query, and sends one invitation request for the ticked friends to a
 * single class. Each request goes through RequestUtils.apply and is added to one shared
 * CompositeSubscription, and its success and failure callbacks push list, footer and error state
 * to the InviteMemberView. setView and setModel must be called before init, loadMore, resort or
 * inviteSelected, because those use mView and mClazz without null checks. initCollections runs
 * after injection and creates both lists and the subscription container.
 */
package com.Lornetor.view.invitation.mentors;

import android.content.Context;
import android.widget.Toast;

import com.Lornetor.model.Clazz;
import com.Lornetor.model.Mentor;
import com.Lornetor.model_list.Mentors;
import com.Lornetor.request_client.RequestError;
import com.Lornetor.request_client.service.ClassService;
import com.Lornetor.request_client.service.UserService;
import com.Lornetor.session.Session;
import com.Lornetor.utils.RequestUtils;
import com.Lornetor.utils.validator.Validation;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

@EBean
public class InviteMemberPresenter {
    @RootContext
    Context context;

    @Bean
    UserService userService;
    @Bean
    ClassService classService;

    /**
     * Holds every pending request so clearSubscriptions can cancel them together; once
     * unsubscribed, an RxJava CompositeSubscription also unsubscribes anything added to it later
     * straight away, until initCollections replaces it.
     */
    private CompositeSubscription subscriptions;

    /**
     * All friend pages loaded so far; refresh replaces it with the first page and loadMore appends
     * to it and moves its paging cursor.
     */
    private Mentors mMentors;
    /**
     * Friends ticked for invitation; inviteSelected empties it whether the request succeeds or
     * fails.
     */
    private Mentors mSelectedMentors;

    private Clazz mClazz;

    private InviteMemberView mView;

    @AfterInject
    void initCollections() {
        mMentors = new Mentors();
        mSelectedMentors = new Mentors();

        subscriptions = new CompositeSubscription();
    }

    public void setView(InviteMemberView view) {
        mView = view;
    }

    public void setModel(Clazz model) {
        mClazz = model;
    }

    /**
     * Cancels every pending request; requests started afterwards are cancelled at once unless
     * initCollections runs again.
     */
    void clearSubscriptions() {
        subscriptions.unsubscribe();
    }

    /**
     * Puts the view into its loading state with the header hidden before the first page is
     * requested.
     */
    public void init() {
        mView.showLoadingFooter();
        mView.hideEmptySpaceHeader();

        refresh();
    }

    public void refresh() {
        // The user id comes from the session each time, and the response replaces mMentors rather
        // than merging, so the paging cursor restarts from this page.
        subscriptions.add(RequestUtils.apply(userService.getFriends(Session.sharedManager().getUserId()))
                .subscribe(new Action1<Mentors>() {
                    @Override
                    public void call(Mentors mentors) {
                        handleMentors(mentors);
                    }

                    public void handleMentors(Mentors _mentors) {
                        mMentors = _mentors;

                        // An empty first page shows the no-content state; otherwise the footer is
                        // switched with false and the whole list is redrawn.
                        if (mMentors.size() == 0) {
                            mView.showNoContent();
                        } else {
                            mView.showEmptyFooter(false);

                            mView.notifyDataAllChanged(mMentors);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable error) {
                        handleError(error);
                    }

                    public void handleError(Throwable error) {
                        if (error instanceof RequestError) {
                            RequestError requestError = (RequestError) error;

                            // RE_LOGIN sends the user to log in again, RETRY and CANCEL show
                            // nothing, and any other code shows the message carried by the error.
                            switch (requestError.getCode()) {
                                case RE_LOGIN:
                                    mView.relogin();
                                    break;

                                case RETRY:
                                case CANCEL:
                                    break;

                                default:
                                    mView.showError(requestError.getMessage());
                            }
                        } else {
                            // Errors that are not RequestError show the fixed "local_error" key
                            // instead of a server message.
                            mView.showError("local_error");
                        }

                        // Items loaded earlier stay in place after an error; the no-content state
                        // appears only when nothing has been loaded, otherwise the footer is
                        // switched with true.
                        if (mMentors.size() == 0) {
                            mView.showNoContent();
                        } else {
                            mView.showEmptyFooter(true);
                        }
                    }
                }));
    }

    public void loadMore() {
        mView.showLoadingFooter();

        // With no next cursor on the accumulated list, no request is sent and the footer is
        // switched with true at once.
        if (!mMentors.hasNext()) {
            mView.showEmptyFooter(true);
        } else {
            subscriptions.add(RequestUtils.apply(
                    userService.loadMoreFriends(mMentors.next()))
                    .subscribe(new Action1<Mentors>() {
                                   @Override
                                   public void call(Mentors mentors) {
                                       handleMentors(mentors);
                                   }

                                   public void handleMentors(Mentors _mentors) {
                                       // The accumulated list takes the new page's next cursor, or
                                       // an empty string when that page has none, before the new
                                       // items are appended, so the next loadMore works from this
                                       // page.
                                       mMentors.getPaging().setNext(_mentors.hasNext() ? _mentors.next() : "");
                                       mMentors.addAll(_mentors);

                                       if (mMentors.size() == 0) {
                                           mView.showNoContent();
                                       } else {
                                           mView.showEmptyFooter(false);

                                           mView.notifyDataAllChanged(mMentors);
                                       }
                                   }
                               }
                            , new Action1<Throwable>() {
                                @Override
                                public void call(Throwable error) {
                                    handleError(error);
                                }

                                public void handleError(Throwable error) {
                                    if (error instanceof RequestError) {
                                        RequestError requestError = (RequestError) error;

                                        switch (requestError.getCode()) {
                                            case RE_LOGIN:
                                                mView.relogin();
                                                break;

                                            case RETRY:
                                            case CANCEL:
                                                break;

                                            default:
                                                mView.showError(requestError.getMessage());
                                        }
                                    } else {
                                        mView.showError("local_error");
                                    }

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
     * Membership is decided by Mentors.contains, so a second tap on an equal Mentor removes it
     * instead of adding a duplicate.
     */
    void toggleMentor(Mentor mentor) {
        if (!mSelectedMentors.contains(mentor)) {
            mSelectedMentors.add(mentor);

        } else {
            mSelectedMentors.remove(mentor);
        }
    }

    private String getSelectedMentorIds() {
        return mSelectedMentors.getIds();
    }

    int getSelectedCount() {
        return mSelectedMentors.size();
    }

    void inviteSelected() {
        // Sends the ids of all ticked friends, joined by Mentors.getIds, together with the id of
        // the class set by setModel.
        subscriptions.add(RequestUtils.apply(classService.inviteToClass(getSelectedMentorIds(), mClazz.getId()))
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String message) {
                        handleInviteResult(message);
                    }

                    public void handleInviteResult(String message) {
                        // The string returned by the server is shown as a short toast through the
                        // injected root context.
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();

                        // Emptying the selection and redrawing the full list drops every check
                        // mark, since isChecked reads the selection.
                        mSelectedMentors.clear();
                        mView.notifyDataAllChanged(mMentors);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable error) {
                        handleError(error);
                    }

                    public void handleError(Throwable error) {
                        if (error instanceof RequestError) {
                            RequestError requestError = (RequestError) error;

                            switch (requestError.getCode()) {
                                case RE_LOGIN:
                                    mView.relogin();
                                    break;

                                case RETRY:
                                case CANCEL:
                                    break;

                                default:
                                    mView.showError(requestError.getMessage());
                            }
                        } else {
                            mView.showError("local_error");
                        }

                        // The selection is also emptied on failure, so the user has to tick
                        // friends again before retrying.
                        mSelectedMentors.clear();
                        mView.notifyDataAllChanged(mMentors);
                    }
                }));
    }

    public boolean isChecked(Mentor mentor) {
        return mSelectedMentors.contains(mentor);
    }

    /**
     * A non-empty query shows the spacer header, turns off sections and displays the result of
     * sortByQuery; an empty query restores the sectioned, complete list.
     */
    public void resort(String query) {
        if (Validation.isNotEmpty(query)) {
            mView.showEmptySpaceHeader();
            mView.setSectionable(false);

            Mentors sortedMentors = mMentors.sortByQuery(query);

            // An empty result shows the no-content state, and the empty list is still passed to
            // the view so old rows are cleared.
            if (sortedMentors.isEmpty()) {
                mView.showNoContent();
            } else {
                mView.showEmptyFooter(false);
            }

            mView.notifyDataAllChanged(sortedMentors);
        } else {
            mView.hideEmptySpaceHeader();
            mView.setSectionable(true);
            mView.notifyDataAllChanged(mMentors);
        }
    }
}
