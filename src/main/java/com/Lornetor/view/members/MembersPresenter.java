/*
 * Drives a screen listing the members of one class: it loads pages of members through
 * ClassService, filters them locally by a search query, and runs admin actions such as accepting,
 * rejecting or expelling members and changing roles. The caller must set the view and the class
 * model before init, since nearly every method dereferences mView and mClass. Membership actions
 * change the local list and counters first, push them to the view, then send the request; success
 * triggers a refresh and failure reverses the local change. Every request subscription goes into
 * one composite so unsubscribeAll can cancel them together.
 */
package com.Lornetor.view.members;

import android.content.Context;
import android.content.Intent;

import com.Lornetor.R;
import com.Lornetor.model.Clazz;
import com.Lornetor.model.Member;
import com.Lornetor.model_list.Members;
import com.Lornetor.request_client.RequestError;
import com.Lornetor.request_client.service.ClassService;
import com.Lornetor.utils.RequestUtils;
import com.Lornetor.utils.validator.Validation;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * Injected as a bean; the context and ClassService are filled in before initState runs, so both
 * are usable from the first public call on.
 */
@EBean
public class MembersPresenter {
    @RootContext Context context;
    @Bean ClassService classService;

    /**
     * Receives all UI updates; must be set through setView before init or any action is called.
     */
    private MembersView mView;
    /**
     * The class being shown; supplies the id for every request and holds the waiting and member
     * counters that the actions adjust locally. reloadClass replaces it with a fresh copy from the
     * server.
     */
    private Clazz mClass;
    /**
     * Member list as loaded so far. refresh swaps in a new instance, loadMore appends to the
     * current one, and the join, expel and role actions remove from it and restore into it.
     */
    private Members mMembers;
    /**
     * Current search text; while it is non-empty, refresh re-filters the loaded list instead of
     * asking the server.
     */
    private String mQuery;

    /**
     * Holds every request subscription; a new holder is created in initState.
     */
    private CompositeSubscription subscriptions;

    /**
     * Runs after injection and gives the presenter an empty member list and a fresh subscription
     * holder, so size and isEmpty checks work before the first response arrives.
     */
    @AfterInject
    void initState() {
        mMembers = new Members();
        subscriptions = new CompositeSubscription();
    }

    public void setView(MembersView view) {
        this.mView = view;
    }

    public void setModel(Clazz model) {
        this.mClass = model;
    }

    public Clazz getClazz() {
        return mClass;
    }

    boolean isAdmin() {
        return mClass.isAdmin();
    }

    boolean isCoAdmin() { return mClass.isCoAdmin(); }

    public String getClassFullName() {
        return mClass.getClassFullName();
    }

    /**
     * Cancels every pending request. In RxJava 1 a CompositeSubscription stays unsubscribed, so
     * any subscription added afterwards is cancelled at once until initState creates a new holder.
     */
    void unsubscribeAll() {
        subscriptions.unsubscribe();
    }

    /**
     * Shows the loading footer and the invitation banner, then loads the first page; call once
     * after setView and setModel.
     */
    public void init() {
        mView.showLoadingFooter();
        mView.showClassInvitation();
        refresh();
    }

    public void refresh() {
        // A non-empty query means the list is currently filtered, so the refresh only reapplies
        // the filter to data already loaded and makes no request.
        if (Validation.isNotEmpty(mQuery)) {
            resort(mQuery);
        } else {
            subscriptions.add(
                    RequestUtils.apply(classService.getClassMembers(mClass.getId()))
                            .subscribe(new Action1<Members>() {
                                @Override
                                public void call(Members members) {
                                    handleMembers(members);
                                }

                                // Replaces the whole list rather than merging, so pages gathered
                                // by loadMore are dropped and paging starts again from the
                                // server's first page. An empty result shows the no-content state;
                                // otherwise showEmptyFooter(false) is called and the view receives
                                // the new list. The refresh indicator is stopped in both cases.
                                public void handleMembers(Members members) {
                                    mMembers = members;
                                    if (mMembers.isEmpty()) {
                                        mView.showNoContent();
                                    } else {
                                        mView.showEmptyFooter(false);
                                        mView.notifyDataAllChanged(mClass, mMembers);
                                    }
                                    mView.stopRefresh();
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    handleError(throwable);
                                }

                                // Maps failures to the view: RE_LOGIN asks for a new login, RETRY
                                // and CANCEL are passed over silently, any other RequestError code
                                // shows its own message, and any other exception shows the fixed
                                // local_error text. The same mapping is repeated in every request
                                // below.
                                public void handleError(Throwable e) {
                                    if (e instanceof RequestError) {
                                        RequestError error = ((RequestError) e);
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

                                    // The previous list stays in place after a failure, so the
                                    // no-content state appears only when nothing had been loaded
                                    // before; otherwise the existing rows stay visible with
                                    // showEmptyFooter(true).
                                    if (mMembers.size() == 0) {
                                        mView.showNoContent();
                                    } else {
                                        mView.showEmptyFooter(true);
                                    }
                                }
                            })
            );
        }
    }

    /**
     * Fetches the page after the last one loaded, using the next-page value held by the current
     * list. If the list reports no further page, the footer switches straight to
     * showEmptyFooter(true) and no request is made.
     */
    void loadMore() {
        mView.showLoadingFooter();
        if (!mMembers.hasNext()) {
            mView.showEmptyFooter(true);
        } else {
            subscriptions.add(
                    RequestUtils.apply(classService.loadMoreClassMembers(mMembers.next()))
                            .subscribe(new Action1<Members>() {
                                @Override
                                public void call(Members members) {
                                    handleMembers(members);
                                }

                                public void handleMembers(Members members) {
                                    // Copies the fetched page's next-page value onto the
                                    // accumulated list, or an empty string when the page has none,
                                    // so the following loadMore call reads the newest value rather
                                    // than the one just used.
                                    mMembers.getPaging().setNext(members.hasNext() ? members.next() : "");
                                    // Appends the page to the existing list in place, so earlier
                                    // pages are kept.
                                    mMembers.addAll(members);

                                    if (mMembers.size() == 0) {
                                        mView.showNoContent();
                                    } else {
                                        mView.showEmptyFooter(false);
                                        mView.notifyDataAllChanged(mClass, mMembers);
                                    }
                                    mView.stopRefresh();
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    handleError(throwable);
                                }

                                // Same error mapping as refresh; rows loaded before this page stay
                                // on screen.
                                public void handleError(Throwable e) {
                                    if (e instanceof RequestError) {
                                        RequestError error = ((RequestError) e);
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

                                    if (mMembers.size() == 0) {
                                        mView.showNoContent();
                                    } else {
                                        mView.showEmptyFooter(true);
                                    }
                                }
                            })
            );
        }
    }

    /**
     * Fetches the class again, stores it, hands it to the view through setResultPut, then
     * refreshes the member list so the rows match the new class state.
     */
    void reloadClass() {
        subscriptions.add(
                RequestUtils.apply(classService.getClazz(mClass.getId()))
                        .subscribe(new Action1<Clazz>() {
                            @Override
                            public void call(Clazz clazz) {
                                handleClass(clazz);
                            }

                            public void handleClass(Clazz clazz) {
                                mClass = clazz;
                                mView.setResultPut(mClass);
                                refresh();
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                handleError(throwable);
                            }

                            // Only reports the error: the current class and list are kept, and
                            // this path does not call stopRefresh.
                            public void handleError(Throwable e) {
                                if (e instanceof RequestError) {
                                    RequestError error = ((RequestError) e);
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
                            }
                        })
        );
    }

    /**
     * Filters locally without any request. A non-empty query hides the invitation, turns off
     * section headers and shows only the matches, leaving mMembers untouched; an empty query
     * restores the invitation, the sections and the full list. Storing the query first lets a
     * later refresh reapply it.
     */
    public void resort(String query) {
        mQuery = query;
        if (Validation.isNotEmpty(query)) {
            mView.hideClassInvitation();
            mView.setSectionable(false);
            // sortByQuery returns a separate list, and that list is what gets displayed; the full
            // list stays in mMembers for the empty-query branch.
            Members membersByQuery = mMembers.sortByQuery(query);
            if (membersByQuery.isEmpty()) {
                mView.showNoContent();
            } else {
                mView.showEmptyFooter(true);
            }
            // The filtered list is sent to the view even when empty, so rows from the previous
            // query disappear.
            mView.notifyDataAllChanged(mClass, membersByQuery);
        } else {
            mView.showClassInvitation();
            mView.setSectionable(true);
            mView.notifyDataAllChanged(mClass, mMembers);
            if (mMembers.isEmpty()) {
                mView.showNoContent();
            } else {
                mView.showEmptyFooter(false);
            }
        }
        // Called in both branches because refresh hands off to this method when a query is active
        // and relies on it to end the refresh.
        mView.stopRefresh();
    }

    /**
     * Accepts one pending join request optimistically: the waiting counter drops by one, the
     * member counter rises by one, the member leaves the list, and the view is updated before the
     * server answers.
     */
    void acceptJoin(final Member member) {
        // The position and the list instance are captured now so a failure can put the member back
        // where it was, into the same list it was removed from even if refresh has since replaced
        // mMembers.
        final int index = mMembers.indexOf(member);
        final Members members = mMembers;

        mClass.setWatingMembers(mClass.getWatingMembers() - 1);
        mClass.setMembersCount(mClass.getMembersCount() + 1);

        mMembers.remove(member);
        mView.notifyDataAllChanged(mClass, mMembers);
        // The updated class goes to the view through setResultPut straight away, before the server
        // confirms the change.
        mView.setResultPut(mClass);

        subscriptions.add(
                RequestUtils.apply(classService.acceptOperateClassJoin(mClass.getId(), member.getId()))
                        .subscribe(new Action1<Void>() {
                                       @Override
                                       public void call(Void aVoid) {
                                           handleResult(aVoid);
                                       }

                                       public void handleResult(Void res) {
                                           // Reloads the list from the server so it matches the
                                           // accepted state; with an active query this only
                                           // re-filters local data.
                                           refresh();
                                       }
                                   }, new Action1<Throwable>() {
                                       @Override
                                       public void call(Throwable throwable) {
                                           handleError(throwable);
                                       }

                                       public void handleError(Throwable e) {
                                           if (e instanceof RequestError) {
                                               RequestError error = ((RequestError) e);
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
                                           // Reinserts at the old index, clamped to the current
                                           // size in case the list shrank meanwhile: a member
                                           // removed from index 5 goes back at index 3 if the list
                                           // now holds 3 rows.
                                           members.add(Math.min(index, members.size()), member);
                                           mView.notifyDataAllChanged(mClass, mMembers);
                                           // Calls setResultCancel in place of the earlier
                                           // setResultPut, then undoes both counter changes made
                                           // before the request.
                                           mView.setResultCancel();

                                           mClass.setWatingMembers(mClass.getWatingMembers() + 1);
                                           mClass.setMembersCount(mClass.getMembersCount() - 1);
                                       }
                                   }
                        )
        );
    }

    /**
     * Accepts every waiting member present in the loaded list at once, with the same optimistic
     * update and rollback pattern as acceptJoin.
     */
    void acceptAllJoins() {
        final Members waitingMembers = mMembers.getWaitingMembers();
        final Members members = mMembers;

        // The class's waiting count is saved so a failure can restore it exactly, because it may
        // differ from the number of waiting members actually loaded.
        final int waitingCount = mClass.getWatingMembers();
        mClass.setWatingMembers(0);
        // The member counter grows by the waiting members loaded, not by the saved count: with a
        // waiting count of 7 but 3 loaded, the counter rises by 3 while the waiting count becomes
        // 0.
        mClass.setMembersCount(mClass.getMembersCount() + waitingMembers.size());

        // Removes the loaded waiting members; their ids go to the server in one request, so a
        // single callback handles the whole batch.
        mMembers.removeAll(waitingMembers);
        mView.notifyDataAllChanged(mClass, mMembers);
        mView.setResultPut(mClass);

        subscriptions.add(
                RequestUtils.apply(classService.acceptAllOperateClassJoin(mClass.getId(), waitingMembers.getIds()))
                        .subscribe(new Action1<Void>() {
                                       @Override
                                       public void call(Void aVoid) {
                                           handleResult(aVoid);
                                       }

                                       public void handleResult(Void res) {
                                           refresh();
                                       }
                                   }, new Action1<Throwable>() {
                                       @Override
                                       public void call(Throwable throwable) {
                                           handleError(throwable);
                                       }

                                       public void handleError(Throwable e) {
                                           if (e instanceof RequestError) {
                                               RequestError error = ((RequestError) e);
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
                                           // On failure the waiting members go back at the front
                                           // of the list rather than at their old positions, since
                                           // no indices were saved.
                                           members.addAll(0, waitingMembers);
                                           mView.notifyDataAllChanged(mClass, mMembers);
                                           mView.setResultCancel();

                                           // Set back to the count before the call.
                                           mClass.setWatingMembers(waitingCount);
                                           // Continuing the example, the waiting count returns to
                                           // 7 and the member counter drops back by 3.
                                           mClass.setMembersCount(mClass.getMembersCount() - waitingMembers.size());
                                       }
                                   }
                        )
        );
    }

    /**
     * Rejects a pending join request; only the waiting counter changes, since a rejected member
     * never joins, and the row is removed and restored the same way as in acceptJoin.
     */
    void rejectJoin(final Member member) {
        final int index = mMembers.indexOf(member);
        final Members members = mMembers;

        mClass.setWatingMembers(mClass.getWatingMembers() - 1);
        mMembers.remove(member);
        mView.notifyDataAllChanged(mClass, mMembers);
        mView.setResultPut(mClass);

        subscriptions.add(
                RequestUtils.apply(classService.rejectOperateClassJoin(mClass.getId(), member.getId()))
                        .subscribe(new Action1<Void>() {
                                       @Override
                                       public void call(Void aVoid) {
                                           handleResult(aVoid);
                                       }

                                       public void handleResult(Void res) {
                                           refresh();
                                       }
                                   }, new Action1<Throwable>() {
                                       @Override
                                       public void call(Throwable throwable) {
                                           handleError(throwable);
                                       }

                                       public void handleError(Throwable e) {
                                           if (e instanceof RequestError) {
                                               RequestError error = ((RequestError) e);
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
                                           members.add(Math.min(index, members.size()), member);
                                           mView.notifyDataAllChanged(mClass, mMembers);
                                           mView.setResultCancel();

                                           mClass.setWatingMembers(mClass.getWatingMembers() + 1);
                                       }
                                   }
                        )
        );
    }

    /**
     * Removes a current member: the member counter drops by one and the row disappears before the
     * request, and a failure adds the count back and reinserts the row at its clamped old index.
     */
    void expel(final Member member) {
        final int index = mMembers.indexOf(member);
        final Members members = mMembers;

        mClass.setMembersCount(mClass.getMembersCount() - 1);

        mMembers.remove(member);
        mView.notifyDataAllChanged(mClass, mMembers);
        mView.setResultPut(mClass);

        subscriptions.add(
                RequestUtils.apply(classService.expelClass(mClass.getId(), member.getId()))
                        .subscribe(new Action1<Void>() {
                                       @Override
                                       public void call(Void aVoid) {
                                           handleResult(aVoid);
                                       }

                                       public void handleResult(Void res) {
                                           refresh();
                                       }
                                   }, new Action1<Throwable>() {
                                       @Override
                                       public void call(Throwable throwable) {
                                           handleError(throwable);
                                       }

                                       public void handleError(Throwable e) {
                                           if (e instanceof RequestError) {
                                               RequestError error = ((RequestError) e);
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

                                           mClass.setMembersCount(mClass.getMembersCount() + 1);

                                           members.add(Math.min(index, members.size()), member);
                                           mView.notifyDataAllChanged(mClass, mMembers);
                                           mView.setResultCancel();
                                       }
                                   }
                        )
        );
    }

    /**
     * Changes a member's role. The row is taken out of the list while the request runs and refresh
     * brings it back from the server on success; no counters or view result change, since the
     * member stays in the class.
     */
    void changeRole(final Member member, final String roleName) {
        final int index = mMembers.indexOf(member);
        final Members members = mMembers;

        mMembers.remove(member);
        mView.notifyDataAllChanged(mClass, mMembers);

        subscriptions.add(
                RequestUtils.apply(classService.changeClassRole(mClass.getId(), member.getId(), roleName))
                        .subscribe(new Action1<Void>() {
                                       @Override
                                       public void call(Void aVoid) {
                                           handleResult(aVoid);
                                       }

                                       public void handleResult(Void res) {
                                           refresh();
                                       }
                                   }, new Action1<Throwable>() {
                                       @Override
                                       public void call(Throwable throwable) {
                                           handleError(throwable);
                                       }

                                       public void handleError(Throwable e) {
                                           if (e instanceof RequestError) {
                                               RequestError error = ((RequestError) e);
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

                                           // Failure reinserts the row at its clamped old
                                           // position; setResultCancel is not called because this
                                           // method never called setResultPut.
                                           members.add(Math.min(index, members.size()), member);
                                           mView.notifyDataAllChanged(mClass, mMembers);
                                       }
                                   }
                        )
        );
    }

    /**
     * Appoints or removes a co-admin without any optimistic change; local state updates only after
     * the server confirms.
     */
    void changeCoAdmin(final Member member, final boolean isAppointed) {
        subscriptions.add(
                RequestUtils.apply(classService.changeCoAdmin(mClass.getId(), member.getId(), isAppointed))
                        .subscribe(new Action1<Void>() {
                                       @Override
                                       public void call(Void aVoid) {
                                           handleResult(aVoid);
                                       }

                                       public void handleResult(Void res) {
                                           // Picks the appointed or removed message and formats it
                                           // with the member's name; showError is used here to
                                           // display that text.
                                           int resId = (isAppointed ? R.string.toast_coadmin_appointed : R.string.toast_coadmin_removed);
                                           mView.showError(context.getString(resId, member.getName()));
                                           // The class is reloaded because co-admin status belongs
                                           // to the class data, and a broadcast then tells other
                                           // screens that the class changed.
                                           reloadClass();
                                           updateClassGlobally();
                                       }
                                   }, new Action1<Throwable>() {
                                       @Override
                                       public void call(Throwable throwable) {
                                           handleError(throwable);
                                       }

                                       public void handleError(Throwable e) {
                                           if (e instanceof RequestError) {
                                               RequestError error = ((RequestError) e);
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
                                       }
                                   }
                        )
        );
    }

    /**
     * Sends an app-wide broadcast with a fixed action and an update extra of 1; any receiver
     * registered for that action can then refresh its copy of the class.
     */
    private void updateClassGlobally() {
        Intent classIntent = new Intent("com.classtong.observe.class_update_receiver");
        classIntent.putExtra("update", 1);
        context.sendBroadcast(classIntent);
    }
}
