/*
 * Loads and edits the photo folders of one class for a ClassFoldersView, keeping a local Folders
 * list in step with AlbumService requests. A caller sets the view and the Clazz model, then calls
 * init. If the class's relation is missing, init first fetches the full class through
 * ClassService; either way it then lists the folders through refresh. Add, rename and delete act
 * on the shared mFolders list: rename and delete change it before the request and undo the change
 * if the request fails. Every request subscription goes into one CompositeSubscription, and each
 * failure handler maps RequestError codes to relogin, silence or an error message.
 */
package com.Lornetor.view.profile.clazz.folders;

import android.content.Context;

import com.Lornetor.model.Clazz;
import com.Lornetor.model.Folder;
import com.Lornetor.model_list.Folders;
import com.Lornetor.request_client.RequestError;
import com.Lornetor.request_client.consts.ClientOp;
import com.Lornetor.request_client.service.AlbumService;
import com.Lornetor.request_client.service.ClassService;
import com.Lornetor.utils.RequestUtils;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

@EBean
public class ClassFoldersPresenter {

    /**
     * Injected context; the presenter's init_ sets it to the context given at creation or at
     * rebind.
     */
    @RootContext
    Context context;

    @Bean
    AlbumService albumService;

    @Bean
    ClassService classService;

    private ClassFoldersView mView;

    /**
     * Holds every request subscription so unsubscribeAll can cancel them together; an unsubscribed
     * RxJava composite cancels anything added later, so it is created anew in initFolders.
     */
    private CompositeSubscription subscriptions;

    /**
     * Folder list shown by the view; refresh replaces it wholesale, while add, rename and delete
     * edit it in place.
     */
    private Folders mFolders;

    /**
     * Class whose folders are shown; it may be a partial model until loadClazz replaces it with
     * the fetched one.
     */
    private Clazz mClass;

    /**
     * Runs after injection, so the list and the subscription container exist before init or any
     * request method is called.
     */
    @AfterInject
    void initFolders() {
        mFolders = new Folders();
        subscriptions = new CompositeSubscription();
    }

    void unsubscribeAll() {
        subscriptions.unsubscribe();
    }

    public void setView(ClassFoldersView view) {
        this.mView = view;
    }

    public void setModel(Clazz _class) {
        this.mClass = _class;
    }

    public Clazz getClazz() {
        return mClass;
    }

    /**
     * A class without a relation counts as not yet fully loaded; init uses this to decide whether
     * to fetch it before listing folders.
     */
    public boolean hasClazz() {
        return mClass.getRelation() != null;
    }

    public boolean isOwnerClass() {
        return mClass.isAdmin();
    }

    /**
     * setView and setModel must be called first, since mView and mClass are dereferenced here and
     * in every request.
     */
    public void init() {
        mView.showLoadingFooter();
        if (! hasClazz()) {
            loadClazz();
        } else {
            refresh();
        }
    }

    private void loadClazz() {
        // Fetches the class by the partial model's id; on success the full model replaces mClass
        // before refresh runs, so the folder request and the owner check use the loaded class.
        subscriptions.add(RequestUtils.apply(classService.getClazz(mClass.getId())).subscribe(new Action1<Clazz>() {
            @Override
            public void call(Clazz clazz) {
                onClazzLoaded(clazz);
            }

            public void onClazzLoaded(Clazz _class) {
                mClass = _class;
                refresh();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                onLoadClazzFailed(throwable);
            }

            public void onLoadClazzFailed(Throwable throwable) {
                // RE_LOGIN asks the view to sign in again, RETRY and CANCEL stay silent, any other
                // code shows the server message, and any other throwable shows the local_error
                // text. The failure handlers below repeat this mapping.
                if (throwable instanceof RequestError) {
                    RequestError errorCode = (RequestError) throwable;
                    switch (errorCode.getCode()) {
                        case RE_LOGIN:
                            mView.relogin();
                            break;
                        case RETRY:
                        case CANCEL:
                            break;
                        default:
                            mView.showError(errorCode.getMessage());
                            break;
                    }
                } else {
                    mView.showError("local_error");
                }

                // Without a class there are no folders to list, so the list is emptied and the
                // empty state is shown.
                mFolders.clear();
                mView.notifyDataAllChanged(mFolders);
                mView.stopRefresh();
                mView.showNoContent();
            }
        }));
    }

    public void refresh() {
        // Requests the class photobooks; the returned list replaces mFolders rather than merging
        // with it.
        subscriptions.add(RequestUtils.apply(albumService.getPhotoBook(mClass.getId(), ClientOp.PHOTOBOOK_CLASS)).subscribe(new Action1<Folders>() {
            @Override
            public void call(Folders folders) {
                onFoldersLoaded(folders);
            }

            public void onFoldersLoaded(Folders folders) {
                mFolders = folders;
                // If user is admin, add a new folder button
                if (isOwnerClass()) {
                    mFolders.add(0, new Folder());
                }

                // For an owner the placeholder added above makes the size at least 1, so the
                // no-content state only appears for a non-owner class with no folders.
                if (mFolders.size() == 0) {
                    mView.stopRefresh();
                    mView.showNoContent();
                } else {
                    mView.stopRefresh();
                    mView.showEmptyFooter(true);
                    mView.notifyDataAllChanged(mFolders);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                onRefreshFailed(throwable);
            }

            public void onRefreshFailed(Throwable throwable) {
                if (throwable instanceof RequestError) {
                    RequestError errorCode = (RequestError) throwable;
                    switch (errorCode.getCode()) {
                        case RE_LOGIN:
                            mView.relogin();
                            break;
                        case RETRY:
                        case CANCEL:
                            break;
                        default:
                            mView.showError(errorCode.getMessage());
                            break;
                    }
                } else {
                    mView.showError("local_error");
                }

                // On failure the previous list is kept, so the state shown depends on whether
                // folders were already loaded.
                mView.stopRefresh();
                if (mFolders.size() == 0) {
                    mView.showNoContent();
                } else {
                    mView.showEmptyFooter(true);
                }
            }
        }));
    }

    /**
     * Redraws the current list without a request, using the same empty-versus-content choice as a
     * successful refresh.
     */
    public void showContents() {
        if (mFolders.size() == 0) {
            mView.stopRefresh();
            mView.showNoContent();
        } else {
            mView.stopRefresh();
            mView.showEmptyFooter(true);
            mView.notifyDataAllChanged(mFolders);
        }
    }

    /**
     * Creates the folder on the server first and inserts it locally only once the server returns
     * it, unlike rename and delete.
     */
    void addFolder(String name) {
        subscriptions.add(RequestUtils.apply(albumService.addPhotoBook(ClientOp.PHOTOBOOK_CLASS, mClass.getId(), name)).subscribe(new Action1<Folder>() {
            @Override
            public void call(Folder folder) {
                onFolderAdded(folder);
            }

            public void onFolderAdded(Folder folder) {
                // The insertion point depends only on the owner flag and whether the list already
                // holds a video folder: an owner with a video folder gives 4, an owner without one
                // gives 3, and a non-owner gives 2.
                int index = isOwnerClass() && mFolders.hasVideoType() ? 4 :  (isOwnerClass() ? 3: 2);
                mFolders.add(index, folder);
                mView.notifyDataAllChanged(mFolders);
                mView.showEmptyFooter(true);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                onAddFolderFailed(throwable);
            }

            public void onAddFolderFailed(Throwable throwable) {
                if (throwable instanceof RequestError) {
                    RequestError errorCode = (RequestError) throwable;
                    switch (errorCode.getCode()) {
                        case RE_LOGIN:
                            mView.relogin();
                            break;
                        case RETRY:
                        case CANCEL:
                            break;
                        default:
                            mView.showError(errorCode.getMessage());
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
     * Renames optimistically: the local folder, looked up by its current name, is changed and
     * redrawn before the request, then given oldName back if the request fails.
     */
    void renameFolder(String newName, String oldName) {
        Folder folder = mFolders.get(oldName);

        folder.setName(newName);
        mFolders.set(mFolders.indexOf(folder), folder);

        mView.notifyDataAllChanged(mFolders);
        mView.showEmptyFooter(true);

        subscriptions.add(RequestUtils.apply(albumService.editPhotoBook(folder.getId(), newName, mClass.getId(), "class")).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                onRenamed(aVoid);
            }

            // Nothing to do on success, since the list already shows the new name.
            public void onRenamed(Void aVoid) {}
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                onRenameFailed(throwable);
            }

            public void onRenameFailed(Throwable throwable) {
                if (throwable instanceof RequestError) {
                    RequestError errorCode = (RequestError) throwable;
                    switch (errorCode.getCode()) {
                        case RE_LOGIN:
                            mView.relogin();
                            break;
                        case RETRY:
                        case CANCEL:
                            break;
                        default:
                            mView.showError(errorCode.getMessage());
                            break;
                    }
                } else {
                    mView.showError("local_error");
                }

                mView.stopRefresh();

                // Undoes the local rename on the same folder object, so the list matches the
                // server again.
                folder.setName(oldName);
                mFolders.set(mFolders.indexOf(folder), folder);

                mView.notifyDataAllChanged(mFolders);
                mView.showEmptyFooter(true);
            }
        }));
    }

    /**
     * Removes the folder before the request and remembers its position, so a failed request can
     * put it back where it was.
     */
    void deleteFolder(final Folder folder) {
        int originalIndex = mFolders.indexOf(folder);

        mFolders.remove(folder);

        mView.notifyDataAllChanged(mFolders);
        mView.showEmptyFooter(true);

        subscriptions.add(RequestUtils.apply(albumService.deletePhotoBook(folder.getId(), mClass.getId(), "class")).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                onDeleted(aVoid);
            }

            // Nothing to do on success; the folder is already gone from the list.
            public void onDeleted(Void aVoid) {}
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                onDeleteFailed(throwable);
            }

            public void onDeleteFailed(Throwable throwable) {
                if (throwable instanceof RequestError) {
                    RequestError errorCode = (RequestError) throwable;
                    switch (errorCode.getCode()) {
                        case RE_LOGIN:
                            mView.relogin();
                            break;
                        case RETRY:
                        case CANCEL:
                            break;
                        default:
                            mView.showError(errorCode.getMessage());
                            break;
                    }
                } else {
                    mView.showError("local_error");
                }

                mView.stopRefresh();

                // Re-inserts at the saved position; for example, a folder that was third goes back
                // to index 2.
                mFolders.add(originalIndex, folder);
                mView.notifyDataAllChanged(mFolders);
            }
        }));
    }
}
