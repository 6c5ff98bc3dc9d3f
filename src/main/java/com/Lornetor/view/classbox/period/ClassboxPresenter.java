/*
 * Loads the storage rows of one class for a list screen and pushes them to a ClassStorageView.
 * setView and setModel have to come first, because init, refresh and loadMore read mView and
 * mClass without checks. For an open class, or one whose school is missing or not certified,
 * refresh goes straight to the classbox request; otherwise it first asks for the class video
 * folder and then chains the classbox request. loadMore fetches further pages through the paging
 * cursor kept in mClassStorages. Every request joins one CompositeSubscription, so
 * clearSubscriptions can cancel them together.
 */
package com.Lornetor.view.classbox.period;

import android.content.Context;

import com.Lornetor.model.ClassStorage;
import com.Lornetor.model.Classbox;
import com.Lornetor.model.Clazz;
import com.Lornetor.model.Folder;
import com.Lornetor.model_list.ClassStorages;
import com.Lornetor.model_list.Classboxes;
import com.Lornetor.request_client.RequestError;
import com.Lornetor.request_client.service.ClassService;
import com.Lornetor.request_client.service.FileBoxService;
import com.Lornetor.utils.RequestUtils;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

import unnamed.ClassStorageView;

/**
 * Instances come from ClassboxPresenter_.getInstance_, which fills context and both services
 * before calling initFields.
 */
@EBean
public class ClassboxPresenter {

    @RootContext
    Context context;

    @Bean
    ClassService classService;
    @Bean
    FileBoxService fileBoxService;

    private ClassStorageView mView;

    /**
     * Holds the merged rows (the optional video folder first, then classboxes) together with the
     * paging state; refresh replaces it and getVideo clears it, so the view is always handed the
     * current object through notifyDataAllChanged.
     */
    private ClassStorages mClassStorages;

    private Clazz mClass;

    /**
     * Once unsubscribed, a CompositeSubscription cancels anything added to it later, which is why
     * initFields builds a new one instead of reusing it.
     */
    private CompositeSubscription subscriptions;

    @AfterInject
    void initFields() {
        mClassStorages = new ClassStorages();
        subscriptions = new CompositeSubscription();
    }

    public void setView(ClassStorageView view) {
        mView = view;
    }

    public void setModel(Clazz clazz) {
        mClass = clazz;
    }

    void clearSubscriptions() {
        subscriptions.unsubscribe();
    }

    public Clazz getClazz() {
        return mClass;
    }

    /**
     * Both lookups delegate to mClassStorages, so they answer for whichever list was loaded last.
     */
    Classbox getClassbox(ClassStorage classStorage) {
        return mClassStorages.getClassbox(classStorage);
    }

    Folder getFolder(ClassStorage classStorage) {
        return mClassStorages.getFolder(classStorage);
    }

    /**
     * Differs from refresh only by showing the loading footer first; the request handlers later
     * switch it to no content, an empty footer, an error or relogin.
     */
    public void init() {
        mView.showLoadingFooter();
        refresh();
    }

    /**
     * On success the list is cleared, the folder is added only when it holds at least one item,
     * and getClassboxes is chained so classboxes follow the folder. On failure the chain stops
     * here: no classbox request is made and no footer state is set.
     */
    private void getVideo() {
        subscriptions.add(
            RequestUtils.apply(classService.getClassVideo(mClass.getId()))
                .subscribe(new Action1<Folder>() {
                    @Override
                    public void call(Folder folder) {
                        handleFolder(folder);
                    }

                    public void handleFolder(Folder folder) {
                        ClassboxPresenter.this.mClassStorages.clear();
                        if (folder.getSize() > 0) {
                            ClassboxPresenter.this.mClassStorages.add(folder, ClassboxPresenter.this.context);
                        }

                        ClassboxPresenter.this.getClassboxes();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleError(throwable);
                    }

                    public void handleError(Throwable throwable) {
                        // RE_LOGIN asks the view to log in again, RETRY and CANCEL are ignored,
                        // and any other code shows the server message; any other Throwable shows
                        // the local_error key. The other two error handlers use the same mapping.
                        if (throwable instanceof RequestError) {
                            RequestError requestError = (RequestError) throwable;

                            switch (requestError.getCode()) {
                                case RE_LOGIN:
                                    mView.relogin();
                                    break;

                                case RETRY:
                                case CANCEL:
                                    break;

                                default:
                                    mView.showError(requestError.getMessage());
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
     * The school check picks the source. An open class, or a class whose school is null or
     * uncertified, shows an empty list at once and loads only classboxes; a class of a certified
     * school loads the video folder first.
     */
    public void refresh() {
        if (mClass.isOpenClass() ||
                mClass.getSchool() == null ||
                !mClass.getSchool().isCertified()) {
            // A fresh list, so the classboxes behind the rows start over too.
            mClassStorages = new ClassStorages();
            mView.notifyDataAllChanged(mClassStorages);
            getClassboxes();
        } else {
            getVideo();
        }
    }

    /**
     * Appends the first classbox page to whatever refresh or getVideo left in mClassStorages.
     * Since size also counts the video folder, a class with a video row but no classboxes still
     * shows that row instead of the no-content state.
     */
    private void getClassboxes() {
        subscriptions.add(
            RequestUtils.apply(fileBoxService.getClassboxes(mClass.getId()))
                .subscribe(new Action1<Classboxes>() {
                    @Override
                    public void call(Classboxes classboxes) {
                        handleClassboxes(classboxes);
                    }

                    public void handleClassboxes(Classboxes classboxes) {
                        ClassboxPresenter.this.mClassStorages.add(classboxes, ClassboxPresenter.this.context);
                        if (ClassboxPresenter.this.mClassStorages.size() == 0) {
                            ClassboxPresenter.this.mView.showNoContent();
                        } else {
                            ClassboxPresenter.this.mView.showEmptyFooter(false);
                            ClassboxPresenter.this.mView.notifyDataAllChanged(mClassStorages);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleError(throwable);
                    }

                    public void handleError(Throwable throwable) {
                        if (throwable instanceof RequestError) {
                            RequestError requestError = (RequestError) throwable;

                            switch (requestError.getCode()) {
                                case RE_LOGIN:
                                    ClassboxPresenter.this.mView.relogin();
                                    break;

                                case RETRY:
                                case CANCEL:
                                    break;

                                default:
                                    ClassboxPresenter.this.mView.showError(requestError.getMessage());
                                    break;
                            }
                        } else {
                            ClassboxPresenter.this.mView.showError("local_error");
                        }

                        // After an error the outcome depends on what is already listed: nothing
                        // means showNoContent, otherwise showEmptyFooter(true). For example, a
                        // video folder loaded before a failed classbox request stays visible.
                        if (ClassboxPresenter.this.mClassStorages.size() == 0) {
                            ClassboxPresenter.this.mView.showNoContent();
                        } else {
                            ClassboxPresenter.this.mView.showEmptyFooter(true);
                        }
                    }
                })
        );
    }

    /**
     * Either ends at once with showEmptyFooter(true) when no next page is known, or requests the
     * page named by mClassStorages.next().
     */
    public void loadMore() {
        mView.showLoadingFooter();

        if (!mClassStorages.hasNext()) {
            mView.showEmptyFooter(true);
        } else {
            subscriptions.add(
                RequestUtils.apply(fileBoxService.loadMoreClassboxes(mClassStorages.next()))
                    .subscribe(new Action1<Classboxes>() {
                        @Override
                        public void call(Classboxes classboxes) {
                            handleClassboxes(classboxes);
                        }

                        public void handleClassboxes(Classboxes classboxes) {
                            ClassboxPresenter.this.mClassStorages.add(classboxes, ClassboxPresenter.this.context);
                            // The cursor is rewritten after appending: next() when another page
                            // exists, otherwise an empty string. The following loadMore call
                            // therefore reads the newest reference.
                            ClassboxPresenter.this.mClassStorages.getPaging()
                                    .setNext(ClassboxPresenter.this.mClassStorages.hasNext()
                                            ? ClassboxPresenter.this.mClassStorages.next() : "");
                            ClassboxPresenter.this.mView.showEmptyFooter(ClassboxPresenter.this.mClassStorages.isEmpty());
                            ClassboxPresenter.this.mView.notifyDataAllChanged(mClassStorages);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            handleError(throwable);
                        }

                        public void handleError(Throwable throwable) {
                            if (throwable instanceof RequestError) {
                                RequestError requestError = (RequestError) throwable;

                                switch (requestError.getCode()) {
                                    case RE_LOGIN:
                                        mView.relogin();
                                        break;

                                    case RETRY:
                                    case CANCEL:
                                        break;

                                    default:
                                        mView.showError(requestError.getMessage());
                                        break;
                                }
                            } else {
                                mView.showError("local_error");
                            }

                            // Any failure ends with showEmptyFooter(true), whatever the error
                            // code, including RETRY and CANCEL.
                            mView.showEmptyFooter(true);
                        }
                    })
            );
        }
    }
}
