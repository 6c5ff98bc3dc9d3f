/*
 * Loads a class's members page by page, keeps a filtered copy for search, tracks which member is
 * selected, and sends the admin-change request. Two lists are kept: mMembers, the paged full list,
 * and mQueryMembers, built by sortByQuery. The view's sectionable flag tells each call which list
 * positions and the selection belong to. Each request goes through RequestUtils.apply, is kept in
 * one CompositeSubscription, and reports back through MemberListView calls that set the footer
 * state and the load-more lock. setView and setModel must come before init.
 */
package com.Lornetor.view.clazz.admin;

import android.content.Context;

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

import unnamed.MemberListView;

@EBean
public class ChangeAdminPresenter {
    private MemberListView mView;
    private Clazz mClass;
    /**
     * Replaced whole on refresh and appended to on loadMore; its paging cursor decides whether
     * loadMore requests anything.
     */
    private Members mMembers;
    /**
     * Result of the last non-empty query; cleared when the query becomes empty.
     */
    private Members mQueryMembers;
    /**
     * After unsubscribeAll, RxJava's CompositeSubscription unsubscribes anything added later at
     * once, so late requests never report back.
     */
    private CompositeSubscription subscriptions;

    @Bean
    ClassService classService;

    @RootContext
    Context context;

    /**
     * Empty lists exist before any response, so size and selection checks in error callbacks and
     * clicks don't meet null.
     */
    @AfterInject
    void initCollections() {
        mMembers = new Members();
        mQueryMembers = new Members();
        subscriptions = new CompositeSubscription();
    }

    public void setView(MemberListView view) {
        this.mView = view;
    }

    public void setModel(Clazz clazz) {
        this.mClass = clazz;
    }

    public Clazz getClazz() {
        return mClass;
    }

    void unsubscribeAll() {
        subscriptions.unsubscribe();
    }

    public void init() {
        mView.showLoadingFooter();
        refresh();
    }

    /**
     * Both lists are cleared first, so only the newest click stays selected. In filtered mode the
     * position indexes mQueryMembers, and the same member is also passed to mMembers.setSelect.
     */
    void updateSelection(boolean isSectionable, int position) {
        mMembers.clearSelection();
        mQueryMembers.clearSelection();

        if (isSectionable) {
            mMembers.get(position).setSelected(true);
        } else {
            mQueryMembers.get(position).setSelected(true);
            mMembers.setSelect(mQueryMembers.get(position));
        }
    }

    /**
     * Last query given to resort; while it is non-empty, refresh re-filters the loaded list
     * instead of fetching.
     */
    private String mQuery;

    public void refresh() {
        if (Validation.isNotEmpty(mQuery)) {
            resort(mQuery);
        } else {
            subscriptions.add(RequestUtils.apply(classService.getClassTeachers(mClass.getId()))
                            .subscribe(new Action1<Members>() {
                                @Override
                                public void call(Members members) {
                                    // The response replaces the list and is then trimmed by
                                    // saveOnlyTeachersWithOutMe, so a page left empty by that trim
                                    // shows no-content.
                                    mMembers = members;
                                    mMembers.saveOnlyTeachersWithOutMe();

                                    if (mMembers.size() == 0) {
                                        mView.showNoContent();
                                    } else {
                                        mView.notifyDataAllChanged(mMembers);
                                        // false unlocks paging, so scrolling to the end can fetch
                                        // the next page.
                                        mView.showEmptyFooter(false);
                                    }
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    // RE_LOGIN asks the view to log in again, CANCEL and RETRY
                                    // stay silent, other request errors show their own message,
                                    // and any other throwable shows the "local_error" key.
                                    if (throwable instanceof RequestError) {
                                        RequestError exception = (RequestError) throwable;
                                        switch (exception.getCode()) {
                                            case RE_LOGIN:
                                                mView.relogin();
                                                break;
                                            case CANCEL:
                                            case RETRY:
                                                break;
                                            default:
                                                mView.showError(exception.getMessage());
                                                break;
                                        }
                                    } else {
                                        mView.showError("local_error");
                                    }

                                    // After a failure paging stays locked (true), so a scroll does
                                    // not retry at once.
                                    if (mMembers.size() == 0) {
                                        mView.showNoContent();
                                    } else {
                                        mView.showEmptyFooter(true);
                                    }
                                }
                            }
                    ));
        }
    }

    void loadMore() {
        mView.showLoadingFooter();

        // Without a next cursor nothing is requested, and paging stays locked.
        if (!mMembers.hasNext()) {
            mView.showEmptyFooter(true);
        } else {
            subscriptions.add(RequestUtils.apply(classService.loadMoreClassMembers(mMembers.next()))
                            .subscribe(new Action1<Members>() {
                                @Override
                                public void call(Members members) {

                                    // The new page is trimmed, its next cursor (empty when it has
                                    // none) becomes mMembers' cursor, and only then are its
                                    // members appended.
                                    members.saveOnlyTeachersWithOutMe();
                                    mMembers.getPaging().setNext(members.hasNext() ? members.next() : "");
                                    mMembers.addAll(members);

                                    // The size check covers the whole accumulated list, not just
                                    // the new page.
                                    if (mMembers.size() == 0) {
                                        mView.showNoContent();
                                    } else {
                                        mView.notifyDataAllChanged(mMembers);
                                        mView.showEmptyFooter(false);
                                    }
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    if (throwable instanceof RequestError) {
                                        RequestError exception = (RequestError) throwable;
                                        switch (exception.getCode()) {
                                            case RE_LOGIN:
                                                mView.relogin();
                                                break;
                                            case CANCEL:
                                            case RETRY:
                                                break;
                                            default:
                                                mView.showError(exception.getMessage());
                                                break;
                                        }
                                    } else {

                                        mView.showError("local_error");
                                    }

                                    if (mMembers.size() == 0) {
                                        mView.showNoContent();
                                    } else {
                                        mView.showEmptyFooter(true);
                                    }
                                }
                            }
                    ));
        }
    }

    void changeAdmin(boolean isSectionable) {
        Member selectedMember;

        // Reads the selection from the list matching the mode; with nothing selected it shows an
        // error and sends no request.
        if (!isSectionable) {
            selectedMember = mQueryMembers.getSelectedMember();
        } else {
            selectedMember = mMembers.getSelectedMember();
        }

        if (selectedMember == null) {
            mView.showError(context.getString(R.string.toast_page_loading_error));
        } else {
            // On success the screen closes without hiding the progress; only the error path turns
            // it off.
            mView.showActionLoading(true);
            subscriptions.add(RequestUtils.apply(classService.changeAdmin(mClass.getId(), selectedMember.getId()))
                            .subscribe(new Action1<Void>() {
                                @Override
                                public void call(Void result) {
                                    mView.setResultRefresh();
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    if (throwable instanceof RequestError) {
                                        RequestError exception = (RequestError) throwable;
                                        switch (exception.getCode()) {
                                            case RE_LOGIN:
                                                mView.relogin();
                                                break;
                                            case CANCEL:
                                            case RETRY:
                                                break;
                                            default:
                                                mView.showError(exception.getMessage());
                                                break;
                                        }
                                    } else {
                                        mView.showError("local_error");
                                    }
                                    mView.showActionLoading(false);
                                }
                            }
                    ));
        }
    }

    public void resort(String query) {
        this.mQuery = query;
        if (Validation.isNotEmpty(query)) {
            // A non-empty query switches off sections and shows the filtered copy. Paging stays
            // locked (true), so scrolling never loads more into a filtered view.
            mView.setSectionable(false);
            mQueryMembers = mMembers.sortByQuery(query);
            mView.notifyDataAllChanged(mQueryMembers);

            if (mQueryMembers.isEmpty()) {
                mView.showNoContent();
            } else {
                mView.showEmptyFooter(true);
            }
        } else {
            // An empty query drops the filtered copy and restores the full list with sections,
            // unlocking paging again.
            mQueryMembers.clear();
            mView.setSectionable(true);
            mView.notifyDataAllChanged(mMembers);

            if (mMembers.isEmpty()) {
                mView.showNoContent();
            } else {
                mView.showEmptyFooter(false);
            }
        }
    }

    /**
     * Enabled only if the list for the current mode has a selection. In sectioned mode the
     * filtered list was cleared by resort, so the second branch finds nothing there either.
     */
    void updateFooter(boolean isSectionable) {
        if (isSectionable && mMembers.hasSelection()) {
            mView.drawFooter(mMembers.hasSelection());
        } else if (mQueryMembers.hasSelection()) {
            mView.drawFooter(mQueryMembers.hasSelection());
        } else {
            mView.drawFooter(false);
        }
    }
}
