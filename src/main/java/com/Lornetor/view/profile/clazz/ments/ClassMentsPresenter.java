/*
 * Drives the post list of one class. It fetches feeds through the inherited services, keeps the
 * list in mMents and the active topic filter in mTopic, and pushes every change to a
 * ClassMentsView. setView and setModel or setClazz must come before init, because init reads
 * mClass. init first loads the full class when it has no relation yet; refresh then picks the
 * unfiltered feed or the topic feed, loadMore appends further pages, filterByTopic switches the
 * filter, and pinMent moves a post to the top before the server confirms. Each request goes into
 * subscriptions, and all error handlers call relogin on RE_LOGIN, stay quiet on RETRY and CANCEL,
 * and otherwise show the message or "local_error".
 */
package com.Lornetor.view.profile.clazz.ments;

import com.Lornetor.model.Clazz;
import com.Lornetor.model.Ment;
import com.Lornetor.model.Preview;
import com.Lornetor.model.Target;
import com.Lornetor.model.Topic;
import com.Lornetor.model_list.Ments;
import com.Lornetor.model_list.Topics;
import com.Lornetor.request_client.RequestError;
import com.Lornetor.request_client.consts.ClientOp;
import com.Lornetor.utils.RequestUtils;
import com.Lornetor.view.ments.ObservableMents.ObservableMentsPresenter;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EBean;

import rx.functions.Action1;

@EBean
public class ClassMentsPresenter extends ObservableMentsPresenter {

    /**
     * Same object handed to the parent in setView, kept here with the ClassMentsView type so the
     * header, topic and button calls are available.
     */
    private ClassMentsView mView;

    /**
     * May start as a partial class; loadClazz replaces it with the server copy when getRelation is
     * null.
     */
    private Clazz mClass;
    private Topics mTopics;
    /**
     * Active topic filter. A Topic with a null id means no filter, and refresh then loads the
     * whole class feed.
     */
    private Topic mTopic;

    public void setView(ClassMentsView view) {
        super.setView(view);
        mView = view;
    }

    /**
     * Same effect as setClazz; either one must run before init, hasClazz or loadClazz.
     */
    public void setModel(Clazz c) {
        this.mClass = c;
    }

    @Override
    protected void loadBean() {
        // Runs from ClassMentsPresenter_.init_ on each creation and rebind, so the topic filter
        // starts out empty and the first refresh loads the unfiltered feed.
        super.loadBean();
        mTopics = new Topics();
        mTopic = new Topic();
    }

    @Override
    public Clazz getOwner() {
        return mClass;
    }

    public Topic getTopic() {
        return mTopic;
    }

    public void setClazz(Clazz clazz) {
        this.mClass = clazz;
    }

    /**
     * A class with a relation counts as fully loaded. mClass must be non-null here.
     */
    public boolean hasClazz() {
        return mClass.getRelation() != null;
    }

    public boolean hasTopic() {
        return mTopic != null && mTopic.getId() != null;
    }

    @Override
    public void init() {
        // The loading footer shows at once; the handlers of whichever request follows change it
        // again.
        mView.showLoadingFooter();

        if (!hasClazz()) {
            loadClazz();
        } else {
            refresh();
        }

    }

    private void loadClazz() {
        // On success the server's class replaces mClass before the button is drawn and the feed is
        // refreshed, so refresh and later calls use that copy.
        subscriptions.add(
                RequestUtils.apply(classService.getClazz(mClass.getId()))
                        .subscribe(new Action1<Clazz>() {
                            @Override
                            public void call(Clazz clazz) {
                                handleResult(clazz);
                            }

                            public void handleResult(Clazz clazz) {
                                mClass = clazz;
                                mView.drawFloatingButton(mClass);
                                refresh();
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                handleError(throwable);
                            }

                            public void handleError(Throwable throwable) {
                                if (throwable instanceof RequestError) {
                                    RequestError error = (RequestError)throwable;
                                    switch (error.getCode()) {
                                        // RETRY and CANCEL show nothing, but the steps below still
                                        // run for them.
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

                                // Any failure here empties the list and shows the no-content
                                // state, since the feed request never started.
                                mMents.clear();
                                mView.notifyDataAllChanged(mMents);
                                mView.stopRefresh();
                                mView.showNoContent();
                            }
                        })
        );
    }

    @Override
    public void refresh() {
        // The header is drawn for the current filter before any request, and a topic with an id is
        // handed to refresh(Topic).
        mView.drawHeader(mTopic);

        if (mTopic.getId() != null) {
            refresh(mTopic);
        } else {
            subscriptions.add(
                    RequestUtils.apply(postService.getClassFeed(mClass.getId()))
                            .subscribe(new Action1<Ments>() {
                                @Override
                                public void call(Ments ments) {
                                    handleResult(ments);
                                }

                                public void handleResult(Ments ments) {
                                    // The new page is stored first, and the result of the
                                    // inherited getMentsWithPreviews then becomes mMents.
                                    mMents = ments;
                                    mMents = getMentsWithPreviews();

                                    if(mMents.isEmpty()) {
                                        mView.stopRefresh();
                                        mView.showNoContent();
                                    } else {
                                        mView.stopRefresh();
                                        mView.showEmptyFooter(false);
                                        mView.notifyDataAllChanged(mMents);
                                        // Only the unfiltered refresh scrolls to the top and
                                        // resets the list; the topic branch does not.
                                        mView.scrollToTop();
                                        mView.resetList();
                                    }
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    handleError(throwable);
                                }

                                public void handleError(Throwable throwable) {
                                    if (throwable instanceof RequestError) {
                                        RequestError error = (RequestError)throwable;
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

                                    // On failure the old mMents is kept. An empty list gives the
                                    // no-content state; otherwise showEmptyFooter(true) appears
                                    // below the old items.
                                    mView.stopRefresh();

                                    if(mMents.isEmpty()) {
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
     * Redraws the view from the current mMents, mTopic and mClass without making any request.
     */
    public void showContents() {
        if(mMents.isEmpty()) {
            mView.stopRefresh();
            mView.showNoContent();
        } else {
            mView.notifyDataAllChanged(mMents);
            mView.stopRefresh();
            mView.showEmptyFooter(false);
        }

        mView.drawHeader(mTopic);
        mView.drawFloatingButton(mClass);
    }

    @Override
    public void loadMore() {
        mView.showLoadingFooter();

        // With no next cursor, no request is made and the footer is set as if an empty page had
        // arrived.
        if (!mMents.hasNext()) {
            mView.showEmptyFooter(true);
        } else {
            subscriptions.add(
                    RequestUtils.apply(postService.loadMore(mMents.next()))
                            .subscribe(new Action1<Ments>() {
                                @Override
                                public void call(Ments ments) {
                                    handleResult(ments);
                                }

                                public void handleResult(Ments ments) {
                                    // If the page repeats the current first item, such as a pinned
                                    // post, it is dropped. With mMents [P, B, C] and a page [P, D,
                                    // E], only [D, E] is appended, giving [P, B, C, D, E].
                                    int pos = ments.indexOf(mMents.get(0));
                                    if(pos != -1) ments.remove(pos);

                                    // The stored cursor follows the newest page, so the next
                                    // loadMore asks for the page after this one.
                                    mMents.getPaging().setNext(ments.hasNext() ? ments.next() : "");
                                    mMents.addAll(ments);

                                    mView.stopRefresh();
                                    // The footer flag is true only when the page, after that
                                    // removal, is empty.
                                    mView.showEmptyFooter(ments.isEmpty());
                                    // Unlike refresh, mMents is not reassigned here; the view gets
                                    // the getMentsWithPreviews result directly.
                                    mView.notifyDataAllChanged(getMentsWithPreviews());
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    handleError(throwable);
                                }

                                public void handleError(Throwable throwable) {
                                    if (throwable instanceof RequestError) {
                                        RequestError error = (RequestError)throwable;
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
                                    // The list is left unchanged on failure.
                                    mView.showEmptyFooter(true);
                                }
                            }));
        }
    }

    public void refresh(Topic topic) {
        // An id-less topic falls back to refresh(), which decides by mTopic. This method never
        // changes mTopic; filterByTopic does.
        if (topic.getId() == null) {
            refresh();
        } else {
            // The request uses the passed topic's id, not mTopic. Unlike the unfiltered branch, it
            // does not scroll or reset the list on success.
            subscriptions.add(
                    RequestUtils.apply(postService.getClassFeedWithTopic(mClass.getId(), topic.getId()))
                            .subscribe(new Action1<Ments>() {
                                @Override
                                public void call(Ments ments) {
                                    handleResult(ments);
                                }

                                public void handleResult(Ments ments) {
                                    mMents = ments;
                                    mMents = getMentsWithPreviews();

                                    if (mMents.isEmpty()) {
                                        mView.stopRefresh();
                                        mView.showNoContent();
                                    } else {
                                        mView.notifyDataAllChanged(mMents);
                                        mView.stopRefresh();
                                        mView.showEmptyFooter(false);
                                    }
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    handleError(throwable);
                                }

                                public void handleError(Throwable throwable) {
                                    if (throwable instanceof RequestError) {
                                        RequestError error = (RequestError)throwable;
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

                                    if (mMents.isEmpty()) {
                                        mView.showNoContent();
                                    } else {
                                        mView.showEmptyFooter(true);
                                    }
                                }
                            }));
        }
    }

    @Override
    protected Ments getPreviews() {
        // HOME previews come first and ALBUM previews are appended after them, both for this class
        // and the current mTopic.
        Ments previews = previewManager.getPreviewMents(Target.convert(mClass), Preview.PostWall.HOME, mTopic);
        previews.addAll(previewManager.getPreviewMents(Target.convert(mClass), Preview.PostWall.ALBUM, mTopic));

        return previews;
    }

    /**
     * Strips every entry whose type equals "preview", ignoring case, then inserts the given ments
     * at the top, or just below a pinned first item. With mMents [P(pinned), x(preview), B] and
     * ments [n1, n2], index is [1], the list becomes [P, B] and then [P, n1, n2, B]. The same
     * mMents object is changed and returned.
     */
    @Override
    protected Ments merge(Ments ments) {
        List<Integer> index = new ArrayList<>();
        for (int i = 0; i< mMents.size(); i++) {
            Ment m = mMents.get(i);
            if ("preview".equalsIgnoreCase(m.getType())) {
                index.add(i);
            }
        }

        // Remove from the back so the remaining indices stay valid
        for (int j = index.size() - 1; j >= 0; j--) mMents.remove(index.get(j).intValue());

        // A pinned first item stays at position 0; an empty list takes the ments at position 0.
        if(!mMents.isEmpty() && mMents.get(0).isAnnounced()) {
            mMents.addAll(1, ments);
        } else {
            mMents.addAll(0, ments);
        }

        return mMents;
    }

    /**
     * Same placement rule as merge: a new ment goes below a pinned first item, otherwise to the
     * top, and showMents then redraws.
     */
    @Override
    protected void updateMent(Ment ment) {
        if(!mMents.isEmpty() && mMents.get(0).isAnnounced()) {
            mMents.add(1, ment);
        } else {
            mMents.add(0, ment);
        }

        showMents();
    }

    public void loadTopics() {
        subscriptions.add(
                RequestUtils.apply(topicService.getTopics(mClass.getId()))
                        .subscribe(new Action1<Topics>() {
                            @Override
                            public void call(Topics topics) {
                                handleResult(topics);
                            }

                            public void handleResult(Topics topics) {
                                // mTopics is replaced only on success; a failure keeps the
                                // previous topics and only stops the refresh indicator.
                                mTopics = topics;
                                mView.showTopics(mTopics.getTopicsAll(context), mClass);
                                mView.stopRefresh();
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                handleError(throwable);
                            }

                            public void handleError(Throwable throwable) {
                                if (throwable instanceof RequestError) {
                                    RequestError error = (RequestError)throwable;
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
                            }
                        }));
    }

    /**
     * The list is cleared and the new header drawn before the request, so the old posts are gone
     * from the view while it runs. An id-less item resets mTopic to a fresh Topic instead of
     * keeping item, and refresh then loads the unfiltered feed; otherwise item becomes mTopic and
     * refresh(Topic) loads its feed.
     */
    void filterByTopic(Topic item) {
        mMents.clear();
        mView.notifyDataAllChanged(mMents);
        mView.drawHeader(item);
        mView.showLoadingFooter();

        if(item.getId() == null) {
            mTopic = new Topic();
            refresh();
        } else {
            mTopic = item;
            refresh(mTopic);
        }
    }

    /**
     * Pins or unpins optimistically: the list changes at once and is restored if the request
     * fails. The ment must be in mMents and mMents must not be empty, as get(0) is read. Pinning M
     * in [P(pinned), A, M, B] gives index 2, previous P and the list [M, A, B]. On failure M is
     * toggled back, taken off the top, P re-added at 0 and M at 2, giving [P, A, M, B] again.
     */
    void pinMent(final Ment ment, ClientOp clientOp) {
        // Captured before any change, so the error handler can put the ment back where it was.
        final int index = mMents.indexOf(ment);

        // Save a previously pinned ment and remove
        final Ment previous = mMents.get(0).isAnnounced() ? mMents.get(0) : null;
        // Only one pinned item is kept at the top; the old one is taken out here and held in
        // previous for the rollback.
        if (mMents.get(0).isAnnounced()) mMents.remove(0);

        // Move the ment to the top before the request completes
        ment.setAnnounced(!ment.isAnnounced());
        // When unpinning, the ment was first in the list and was already removed as previous, so
        // this remove finds nothing and it goes back to position 0, now unpinned.
        mMents.remove(ment);
        mMents.add(0, ment);

        mView.notifyDataAllChanged(mMents);

        // clientOp selects the operation sent with the owner id and ment id; on success a full
        // refresh reloads the order from the server.
        subscriptions.add(
                RequestUtils.apply(postService.pinPost(clientOp,
                    ment.getOwner().getId(), ment.getId())).subscribe(new Action1<Void>() {
                        @Override
                        public void call(Void aVoid) {
                            handleResult(aVoid);
                        }

                        public void handleResult(Void v) {
                            mView.stopRefresh();
                            refresh();
                        }

                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            handleError(throwable);
                        }

                        public void handleError(Throwable throwable) {
                            if (throwable instanceof RequestError) {
                                RequestError error = (RequestError)throwable;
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

                            // Restore to previous state.
                            ment.setAnnounced(!ment.isAnnounced());
                            // Position 0 holds the ment moved there above, so this removes it
                            // again.
                            mMents.remove(0);

                            // When unpinning, previous is the ment itself, so adding it here too
                            // would list it twice.
                            if (previous != null && previous != ment) mMents.add(0, previous);
                            mMents.add(index, ment);

                            mView.notifyDataAllChanged(mMents);
                        }
                    })
        );
    }

    /**
     * Does nothing while mClass is null; otherwise the view is sent the current class, which may
     * be the server copy from loadClazz.
     */
    public void moveToWrite() {
        if(mClass != null)
            mView.moveToWrite(mClass);
    }
}
