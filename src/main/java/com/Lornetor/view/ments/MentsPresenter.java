/*
 * Keeps the in-memory list of posts (Ment items) shown by a MentsView and turns user actions on
 * them into service requests. It updates that list and redraws it after each change. Most edits
 * follow one pattern: change the Ment locally, put it back into mMents, redraw through notifyList,
 * send the request, and undo the local change if the request fails. Every request is wrapped by
 * RequestUtils.apply and added to one CompositeSubscription, so unsubscribe cancels them all
 * together. Each redraw rebuilds the list so that preview items from PreviewManager sit at its
 * head. setView must be called before any method that touches mView.
 */
package com.Lornetor.view.ments;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.Uri;
import android.os.Build;

import com.Lornetor.R;
import com.Lornetor.manager.PreviewManager;
import com.Lornetor.manager.PreviewManager_;
import com.Lornetor.model.Clazz;
import com.Lornetor.model.File;
import com.Lornetor.model.Ment;
import com.Lornetor.model.Privacy;
import com.Lornetor.model.School;
import com.Lornetor.model.SearchUrl;
import com.Lornetor.model.Target;
import com.Lornetor.model.Ting;
import com.Lornetor.model.Topic;
import com.Lornetor.model.User;
import com.Lornetor.model_list.Ments;
import com.Lornetor.model_list.PhotoMents;
import com.Lornetor.model_list.Photos;
import com.Lornetor.model_list.Topics;
import com.Lornetor.request_client.RequestError;
import com.Lornetor.request_client.consts.ClientOp;
import com.Lornetor.request_client.service.ClassService;
import com.Lornetor.request_client.service.PostService;
import com.Lornetor.request_client.service.SchoolService;
import com.Lornetor.request_client.service.SearchService;
import com.Lornetor.request_client.service.TingService;
import com.Lornetor.request_client.service.TopicService;
import com.Lornetor.request_client.service.UserService;
import com.Lornetor.utils.RequestUtils;
import com.Lornetor.utils.ViewUtils;
import com.Lornetor.utils.validator.Validation;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * The annotation processor turns this class into MentsPresenter_, which assigns context and the
 * service beans and then calls loadBean; create instances through MentsPresenter_.getInstance_
 * rather than a constructor.
 */
@EBean
public class MentsPresenter {
    @RootContext protected Context context;
    /**
     * Posts currently displayed, including the preview items that merge inserts at the front; it
     * is public, so other classes can read or change it between redraws.
     */
    public Ments mMents;
    /**
     * Previews most recently taken from previewManager; replaced on every redraw.
     */
    protected Ments mPreviews;
    protected PreviewManager previewManager;
    protected MentsView mView;
    /**
     * Holds the subscription of every request this presenter starts; loadBean replaces it, which
     * matters because an RxJava CompositeSubscription that has been unsubscribed immediately
     * unsubscribes anything added to it later.
     */
    protected CompositeSubscription subscriptions;

    @Bean protected TingService tingService;
    @Bean protected UserService userService;
    @Bean protected TopicService topicService;
    @Bean protected SearchService searchService;
    @Bean protected PostService postService;
    @Bean protected ClassService classService;
    @Bean
    protected SchoolService schoolService;

    /**
     * Runs after context and the beans are assigned, because PreviewManager needs the context; it
     * also creates both lists anew, so running it again, as MentsPresenter_.rebind does through
     * init_, drops every loaded post.
     */
    @AfterInject protected void loadBean() {
        mMents = new Ments();
        mPreviews = new Ments();

        previewManager = PreviewManager_.getInstance_(context);
        subscriptions = new CompositeSubscription();
    }

    public void setView(MentsView view) {
        mView = view;
    }

    /**
     * Touches mView at once, so setView has to come first.
     */
    public void init() {
        mView.showLoadingFooter();

        refresh();
    }

    protected void unsubscribe() {
        subscriptions.unsubscribe();
    }

    /**
     * Empty in this class; init calls it right after showing the loading footer.
     */
    public void refresh() {
    }

    /**
     * Fetches the next page with the cursor held in the paging of mMents and appends it; when
     * there is no next cursor it only shows the empty footer and sends nothing.
     */
    public void loadMore() {
        mView.showLoadingFooter();

        if (mMents.hasNext() == false) {
            mView.showEmptyFooter(true);
            return;
        }

        subscriptions.add(RequestUtils.apply(postService.loadMore(mMents.next()))
        .subscribe(new Action1<Ments>() {
            @Override
            public void call(Ments newEments) {
                applyLoadedMents(newEments);
            }

            protected void applyLoadedMents(Ments newEments) {
                // Stores the new page's own cursor, or an empty string when the page reports none,
                // so the following loadMore asks for the page after this one instead of the same
                // page again.
                mMents.getPaging().setNext(newEments.hasNext() ? newEments.next(): "");
                mMents.addAll(newEments);

                mView.stopRefresh();
                // The empty footer appears only when the fetched page had no items.
                mView.showEmptyFooter(newEments.isEmpty());

                notifyList();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable error) {
                onError(error);
            }

            // Error handling repeated in most handlers below: RE_LOGIN sends the user to log in
            // again, RETRY and CANCEL stay silent, other RequestError codes show the server
            // message, and any other Throwable shows the literal text local_error.
            protected void onError(Throwable error) {
                if (error instanceof RequestError) {
                    RequestError requestError = (RequestError)error;

                    switch(requestError.getCode()) {
                        case RE_LOGIN: mView.relogin(); break;
                        case RETRY: case CANCEL: break;
                        default: mView.showError(requestError.getMessage());
                    }

                } else {
                    mView.showError("local_error");
                }

                mView.stopRefresh();
                // After a failed page, the empty footer replaces the loading one so the loading
                // indicator does not stay on screen.
                mView.showEmptyFooter(true);
            }
        }));
    }

    /**
     * Sends the like request that matches the Ment's current flag: isLitup true sends litUp, false
     * sends litOff. The failure handlers reverse a flag and count change, so the caller is
     * expected to have toggled both before calling. ally must be a Ment, otherwise the cast throws
     * ClassCastException.
     */
    public <T> void lightUp(T ally, ClientOp op, String type) {
        // Put first, so the list holds this instance before the request returns and before any
        // rollback puts it again.
        mMents.put((Ment)ally);

        if (((Ment)ally).isLitup()) {
            litUp((Ment)ally, op, type);
        } else {
            litOff((Ment)ally, op, type);
        }
    }

    private void litUp(final Ment ment, ClientOp op, String type) {
        // The request names the post's owner id and owner type, not the post id.
        subscriptions.add(RequestUtils.apply(postService.litUp(op, type, ment.getOwner().getId(), ment.getOwner().getType()))
        .subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                onSuccess(aVoid);
            }

            protected void onSuccess(Void aVoid) {
                mView.stopRefresh();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable error) {
                onError(error);
            }

            protected void onError(Throwable error) {
                if (error instanceof RequestError) {
                    RequestError requestError = (RequestError)error;

                    switch(requestError.getCode()) {
                        case RE_LOGIN: mView.relogin(); break;
                        case RETRY: case CANCEL: break;
                        default: mView.showError(requestError.getMessage());
                    }

                } else {
                    mView.showError("local_error");
                }

                // Undoes the optimistic like: for example, a count shown as 5 after lighting up
                // goes back to 4, and the flag goes back to false.
                int litupCount = ment.getLitupCount();

                ment.setLitup(false);
                ment.setLitupCount(litupCount - 1);

                mMents.put(ment);
                mView.stopRefresh();
                notifyList();
            }
        }));
    }

    private void litOff(final Ment ment, ClientOp op, String type) {
        subscriptions.add(RequestUtils.apply(postService.litOff(op, type, ment.getOwner().getId(), ment.getOwner().getType()))
        .subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                onSuccess(aVoid);
            }

            protected void onSuccess(Void aVoid) {
                mView.stopRefresh();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable error) {
                onError(error);
            }

            protected void onError(Throwable error) {
                if (error instanceof RequestError) {
                    RequestError requestError = (RequestError) error;

                    switch(requestError.getCode()) {
                        case RE_LOGIN: mView.relogin(); break;
                        case RETRY: case CANCEL: break;
                        default: mView.showError(requestError.getMessage());
                    }

                } else {
                    mView.showError("local_error");
                }

                // Mirror of the litUp rollback: for example, a count shown as 4 after unlighting
                // returns to 5, and the flag is set back to true.
                int litupCount = ment.getLitupCount();

                ment.setLitup(true);
                ment.setLitupCount(litupCount + 1);

                mMents.put(ment);

                mView.stopRefresh();
                notifyList();
            }
        }));
    }

    /**
     * Flips favorited locally and redraws before the request so the change shows at once; op tells
     * the server which direction to apply.
     */
    public void favorite(final Ment ment, final ClientOp op) {
        ment.setFavorited(!ment.isFavorited());

        mMents.put(ment);
        notifyList();

        subscriptions.add(RequestUtils.apply(userService.favorite(op, ment.getId()))
        .subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                onSuccess(aVoid);
            }

            protected void onSuccess(Void aVoid) {
                mView.stopRefresh();

                // The message text is chosen by op, not by the Ment's flag, and showError here
                // carries a success message.
                if (op == ClientOp.FAVORITE_SET) {
                    mView.showError(context.getString(R.string.toast_bookmarked_post));
                } else {
                    mView.showError(context.getString(R.string.toast_bookmark_removed));
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable error) {
                onError(error);
            }

            protected void onError(Throwable error) {
                if (error instanceof RequestError) {
                    RequestError requestError = (RequestError)error;

                    switch(requestError.getCode()) {
                        case RE_LOGIN: mView.relogin(); break;
                        case RETRY: case CANCEL: break;
                        default: mView.showError(requestError.getMessage());
                    }

                } else {
                    mView.showError("local_error");
                }

                // Flipping again restores the state from before the tap.
                ment.setFavorited(!ment.isFavorited());

                mMents.put(ment);

                mView.stopRefresh();
                notifyList();
            }
        }));
    }

    /**
     * Local removal only; no request is sent.
     */
    public void delete(Ment ment) {
        mMents.delete(ment);
        notifyList();
    }

    /**
     * Removes one photo from a post: photoId is JSON for a PhotoMents, which is converted to
     * Photos and removed from the post's photos. A post left with no photos is dropped from the
     * list, otherwise the updated post is put back. Posts whose id is empty are skipped.
     */
    public void delete(String mentId, String photoId) {
        Ment ment = mMents.get(mentId);

        if (Validation.isNotEmpty(ment.getId())) {
            Gson gson = new Gson();
            PhotoMents photoMents = gson.fromJson(photoId, PhotoMents.class);

            ment.getPhotos().delete(Photos.convert(photoMents));

            if (ment.getPhotos().isEmpty()) {
                mMents.delete(ment);
            } else {
                mMents.put(ment);
            }

            notifyList();
        }
    }

    /**
     * Removes the post locally at once, then asks the server to delete it; the index is read
     * before removal so that a failed request can reinsert the post where it was.
     */
    public void deleteWithApi(final Ment ment) {
        final int position = mMents.indexOf(ment);

        delete(ment);

        subscriptions.add(RequestUtils.apply(postService.deleteMent(ment.getId(), ment.getOwner().getId(), ment.getOwner().getType()))
        .subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                onSuccess(aVoid);
            }

            protected void onSuccess(Void aVoid) {
                mView.stopRefresh();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable error) {
                onError(error);
            }

            protected void onError(Throwable error) {
                if (error instanceof RequestError) {
                    RequestError requestError = (RequestError)error;

                    switch(requestError.getCode()) {
                        case RE_LOGIN: mView.relogin(); break;
                        case RETRY: case CANCEL: break;
                        default: mView.showError(requestError.getMessage());
                    }

                } else {
                    mView.showError("local_error");
                }

                mView.stopRefresh();

                // Reinserts at the captured position; for example, a post that was at index 2
                // comes back at index 2.
                mMents.add(position, ment);
                notifyList();
            }
        }));
    }

    /**
     * Chooses the privacy request by owner type string; owner types other than class, user and
     * tingclass get no request and no view call.
     */
    public void loadPrivacy(Ment ment) {
        switch(ment.getOwner().getType()) {
            case "class": loadClassPrivacy(ment); break;
            case "user": loadUserPrivacy(ment); break;
            case "tingclass" : loadTingPrivacy(ment); break;
            default: break;
        }
    }

    private void loadClassPrivacy(final Ment ment) {
        subscriptions.add(RequestUtils.apply(classService.getClassPrivacy(ment.getOwner().getId()))
        .subscribe(new Action1<Clazz>() {
            @Override
            public void call(Clazz clazz) {
                onSuccess(clazz);
            }

            protected void onSuccess(Clazz clazz) {
                // getPostWall must name a PostWall constant, ignoring case, or valueOf throws
                // IllegalArgumentException; Locale.US keeps the upper-casing independent of the
                // device language.
                Privacy.PostWall postWall = Privacy.PostWall.valueOf(ment.getPostWall().toUpperCase(Locale.US));
                mView.showClassPrivacies(ment, clazz.getAvailablePrivacies(context, postWall));
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable error) {
                onError(error);
            }

            protected void onError(Throwable error) {
                if (error instanceof RequestError) {
                    RequestError requestError = (RequestError)error;

                    switch(requestError.getCode()) {
                        case RE_LOGIN: mView.relogin(); break;
                        case RETRY: case CANCEL: break;
                        default: mView.showError(requestError.getMessage());
                    }
                } else {
                    mView.showError("local_error");
                }
            }
        }));
    }

    private void loadUserPrivacy(final Ment ment) {
        subscriptions.add(RequestUtils.apply(userService.getUserPrivacy(ment.getOwner().getId()))
        .subscribe(new Action1<User>() {
            @Override
            public void call(User user) {
                showUserPrivacyOptions(user);
            }

            protected void showUserPrivacyOptions(User user) {
                Privacy.PostWall postWall = Privacy.PostWall.valueOf(ment.getPostWall().toUpperCase(Locale.US));
                // Unlike the class and ting paths, the user path also passes the index of the
                // post's current privacy so the view can preselect it.
                mView.showUserPrivacies(ment, user.getAvailablePrivacies(context, postWall), user.getPrivacyIndex(postWall, ment.getPrivacy()));
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable error) {
                onError(error);
            }

            protected void onError(Throwable error) {
                if (error instanceof RequestError) {
                    RequestError requestError = (RequestError)error;

                    switch(requestError.getCode()) {
                        case RE_LOGIN: mView.relogin(); break;
                        case RETRY: case CANCEL: break;
                        default: mView.showError(requestError.getMessage());
                    }
                } else {
                    mView.showError("local_error");
                }
            }
        }));
    }

    private void loadTingPrivacy(final Ment ment) {
        subscriptions.add(RequestUtils.apply(tingService.getTingPrivacy(ment.getOwner().getId()))
        .subscribe(new Action1<Ting>() {
            @Override
            public void call(Ting ting) {
                onSuccess(ting);
            }

            protected void onSuccess(Ting ting) {
                Privacy.PostWall postWall = Privacy.PostWall.valueOf(ment.getPostWall().toUpperCase(Locale.US));
                // Ting owners reuse the class privacy picker.
                mView.showClassPrivacies(ment, ting.getAvailablePrivacies(context, postWall));
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable error) {
                onError(error);
            }

            protected void onError(Throwable error) {
                if (error instanceof RequestError) {
                    RequestError requestError = (RequestError)error;

                    switch(requestError.getCode()) {
                        case RE_LOGIN: mView.relogin(); break;
                        case RETRY: case CANCEL: break;
                        default: mView.showError(requestError.getMessage());
                    }
                } else {
                    mView.showError("local_error");
                }
            }
        }));
    }

    /**
     * Loads the owner's topics and has the view show them with the post's current topic selected.
     */
    public void loadTopics(final Ment ment) {
        subscriptions.add(RequestUtils.apply(topicService.getTopics(ment.getOwner().getId()))
        .subscribe(new Action1<Topics>() {
            @Override
            public void call(Topics topics) {
                onSuccess(topics);
            }

            protected void onSuccess(Topics topics) {
                // index 0 means "no topic"; real topics start at 1
                int topicIndex = (ment.getTopic() != null) ? topics.indexOf(ment.getTopic()) + 1: 0;

                // For example, a post whose topic is at indexOf 2 in topics gets selectPosition 3,
                // and a post with no topic gets 0.
                mView.showTopics(ment, topics, topicIndex);
                mView.stopRefresh();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable error) {
                onError(error);
            }

            protected void onError(Throwable error) {
                if (error instanceof RequestError) {
                    RequestError requestError = (RequestError)error;

                    switch(requestError.getCode()) {
                        case RE_LOGIN: mView.relogin(); break;
                        case RETRY: case CANCEL: break;
                        default: mView.showError(requestError.getMessage());
                    }

                } else {
                    mView.showError("local_error");
                }

                mView.stopRefresh();
            }
        }));
    }

    /**
     * Sets the new topic locally and redraws before the request, keeping oldTopic so a failure can
     * restore it. The type argument is the Ment's type with its post wall appended: a type A and a
     * wall B give AB.
     */
    public void changeTopic(final Ment ment, final Topic topic) {
        final Topic oldTopic = ment.getTopic();
        ment.setTopic(topic);

        mMents.put(ment);
        notifyList();

        subscriptions.add(RequestUtils.apply(postService.changeTopic(ment.getId(), topic, ment.getType() + ment.getPostWall(), ment.getOwner().getId(), ment.getOwner().getType()))
        .subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                onSuccess(aVoid);
            }

            // Nothing to do on success, because the list already shows the new topic.
            protected void onSuccess(Void aVoid) {
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable error) {
                onError(error);
            }

            protected void onError(Throwable error) {
                if (error instanceof RequestError) {
                    RequestError requestError = (RequestError)error;

                    switch (requestError.getCode()) {
                        case RE_LOGIN: mView.relogin(); break;
                        case RETRY: case CANCEL: break;
                        default: mView.showError(requestError.getMessage());
                    }

                } else {
                    mView.showError("local_error");
                }

                mView.stopRefresh();

                ment.setTopic(oldTopic);

                mMents.put(ment);
                notifyList();
            }
        }));
    }

    /**
     * Privacy counterpart of changeTopic, sending CHANGE_PRIVACY_MENT as the operation and
     * restoring oldPrivacy if the request fails.
     */
    void changePrivacy(final Ment ment, final String privacy) {
        final String oldPrivacy = ment.getPrivacy();
        ment.setPrivacy(privacy);

        mMents.put(ment);
        notifyList();

        subscriptions.add(RequestUtils.apply(postService.changePrivacy(ClientOp.CHANGE_PRIVACY_MENT, ment.getId(), privacy, ment.getType() + ment.getPostWall(), ment.getOwner().getId(), ment.getOwner().getType()))
        .subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                onSuccess(aVoid);
            }

            protected void onSuccess(Void aVoid) {
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable error) {
                onError(error);
            }

            protected void onError(Throwable error) {
                if (error instanceof RequestError) {
                    RequestError requestError = (RequestError)error;

                    switch(requestError.getCode()) {
                        case RE_LOGIN: mView.relogin(); break;
                        case RETRY: case CANCEL: break;
                        default: mView.showError(requestError.getMessage());
                    }

                } else {
                    mView.showError("local_error");
                }

                ment.setPrivacy(oldPrivacy);

                mMents.put(ment);
                notifyList();
            }
        }));
    }

    /**
     * Stores the given post in the list and redraws with the previews merged in.
     */
    public void put(Ment ment) {
        mMents.put(ment);
        notifyList();
    }

    public void unSubscribe(School school) {
    }

    /**
     * Asks the search service what a tapped URL points to before navigating: an external URL that
     * has an address opens as a link, a class or user URL opens that profile, and anything else
     * shows the expired-invitation message.
     */
    public void searchUrlBeforeMove(final String url) {
        subscriptions.add(RequestUtils.apply(searchService.search(url))
        .subscribe(new Action1<SearchUrl>() {
            @Override
            public void call(SearchUrl searchUrl) {
                onSuccess(searchUrl);
            }

            protected void onSuccess(SearchUrl searchUrl) {
                if (searchUrl.isExternalUrl() && searchUrl.hasUrl()) {
                    mView.moveToLink(searchUrl.getPureUrl());
                } else if (searchUrl.isClassUrl() || searchUrl.isUserUrl()) {
                    mView.moveToProfile(Target.convert(searchUrl));
                } else {
                    mView.showError(context.getString(R.string.modal_class_invitation_url_expired_title));
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable error) {
                onError(error);
            }

            // If the lookup fails, the raw URL is opened anyway.
            protected void onError(Throwable error) {
                String pureUrl = url;
                Pattern p = Pattern.compile("\\b(https?|ftp|file)://");
                Matcher m = p.matcher(pureUrl);

                if (m.find() == false) {
                    pureUrl = "http://" + pureUrl;
                }

                mView.moveToLink(pureUrl);
                mView.stopRefresh();
            }
        }));
    }

    /**
     * TargetApi only silences the lint API-level check for this method; ViewUtils does the
     * download under the file's name.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    public void download(File file) {
        Uri uri = Uri.parse(file.getUrl());
        ViewUtils.download(context, uri, file.getName());
    }

    /**
     * Every list change goes through here, so the view always receives the list with fresh
     * previews merged at the front.
     */
    protected void notifyList() {
        mView.notifyDataAllChanged(getMentsWithPreviews());
    }

    /**
     * Replaces mPreviews with the current previews from previewManager and merges them; the result
     * is mMents itself, not a copy.
     */
    protected Ments getMentsWithPreviews() {
        mPreviews.clear();
        mPreviews = getPreviews();

        return merge(mPreviews);
    }

    protected Ments getPreviews() {
        return previewManager.getPreviewMents();
    }

    /**
     * Strips every item whose type is preview, in any case, from mMents, then inserts previewList
     * at index 0, so previews are not duplicated across redraws. For example, types [preview,
     * post, preview, post] give indexList [0, 2]; removing 2 and then 0 leaves [post, post], and
     * two new previews make [p1, p2, post, post].
     */
    protected Ments merge(Ments previewList) {
        List<Integer> indexList = new ArrayList<>();

        for (int i = 0; i < mMents.size(); i++) {
            if ("preview".equalsIgnoreCase(mMents.get(i).getType())) {
                indexList.add(i);
            }
        }

        // remove from the back so earlier removals don't shift later indices
        for (int j = indexList.size() - 1; j >= 0; j--) {
            Integer i = indexList.get(j);
            // The guard keeps each removal within the list's current size.
            if (i < mMents.size()) {
                // The cast passes a primitive index, so the index-taking remove is chosen over any
                // overload that accepts an Object.
                mMents.remove((int)i);
            }
        }

        mMents.addAll(0, previewList);
        return mMents;
    }
}
