/*
 * Drives a list of a user's folders: it fetches the user when only an id is known, loads the
 * user's folder list, and applies add, rename and delete edits, pushing each state change to a
 * UserFoldersView. Every request goes through RequestUtils.apply, and its subscription is kept in
 * one CompositeSubscription, so unsubscribeAll cancels all of them together. setView and setModel
 * must be called before init or any action, because every path reads mView and mUser. All five
 * error handlers share one pattern: RE_LOGIN asks the view to relogin, RETRY and CANCEL are
 * silent, other RequestError codes show their message, and any other Throwable shows
 * "local_error".
 */
package com.Lornetor.view.profile.user.folders;

import android.content.Context;

import com.Lornetor.model.Folder;
import com.Lornetor.model.User;
import com.Lornetor.model_list.Folders;
import com.Lornetor.request_client.RequestError;
import com.Lornetor.request_client.consts.ClientOp;
import com.Lornetor.request_client.service.AlbumService;
import com.Lornetor.request_client.service.UserService;
import com.Lornetor.utils.RequestUtils;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

@EBean
public class UserFoldersPresenter {
	@RootContext
	Context context;

	@Bean
	UserService userService;
	@Bean
	AlbumService albumService;

	/**
	 * Holds every pending request; once unsubscribed, this RxJava CompositeSubscription
	 * unsubscribes anything added later at once, so only initState gives a working set again.
	 */
	private CompositeSubscription subscriptions;

	private UserFoldersView mView;
	private User mUser;
	/**
	 * The list the view shows; refresh replaces it wholesale, while add, rename and delete edit it
	 * in place.
	 */
	private Folders mFolders;

	/**
	 * Runs after injection; starting with an empty list lets the size checks in the error paths
	 * work before any load has finished.
	 */
	@AfterInject
	void initState() {
		mFolders = new Folders();
		subscriptions = new CompositeSubscription();
	}

	void unsubscribeAll() {
		subscriptions.unsubscribe();
	}

	public void setView(UserFoldersView view) {
		this.mView = view;
	}

	public void setModel(User user) {
		mUser = user;
	}

	public User getUser() {
		return mUser;
	}

	/**
	 * A null url id counts as an unloaded user, so init fetches it by getId before asking for
	 * folders.
	 */
	public boolean hasUser() {
		return mUser.getUrlId() != null;
	}

	/**
	 * Shows the loading footer, then either loads the user first or goes straight to the folders;
	 * a loaded but deactivated user gets no folder request at all.
	 */
	public void init() {
		mView.showLoadingFooter();

		if (!hasUser())
			loadUser();
		else if (!mUser.isDeactivated())
			refresh();
	}

	private void loadUser() {
		subscriptions.add(RequestUtils.apply(userService.getUser(mUser.getId()))
				.subscribe(new Action1<User>() {
					@Override
					public void call(User user) {
						onUserLoaded(user);
					}

					public void onUserLoaded(User user) {
						mUser = user;

						// The folder request waits for the user, so it uses the fetched user's id
						// and deactivation flag.
						if (!mUser.isDeactivated())
							refresh();
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						onLoadUserError(throwable);
					}

					public void onLoadUserError(Throwable throwable) {
						if (throwable instanceof RequestError) {
							RequestError cause = (RequestError) throwable;

							switch (cause.getCode()) {
								case RE_LOGIN:
									/*
									 * Do relogin
									 */
									mView.relogin();
									break;
								case RETRY:
								case CANCEL:
									/*
									 * Information is ignored.
									 */
									break;
								default:
									mView.showError(cause.getMessage());
									break;
							}
						} else
							mView.showError("local_error");

						// Whatever the error code, including RETRY and CANCEL, the view gets the
						// current list, the no-content state and a stopped refresh.
						mView.notifyDataAllChanged(mFolders);
						mView.showNoContent();
						mView.stopRefresh();
					}
				}));
	}

	/** Pull */
	public void refresh() {
		// Each success replaces mFolders with the list from the server, fetched with
		// ClientOp.PHOTOBOOK_USER.
		subscriptions.add(RequestUtils.apply(albumService.getPhotoBook(mUser.getId(), ClientOp.PHOTOBOOK_USER))
				.subscribe(new Action1<Folders>() {
					@Override
					public void call(Folders folders) {
						onFoldersLoaded(folders);
					}

					public void onFoldersLoaded(Folders folders) {
						mFolders = folders;

						// On the user's own profile an empty Folder goes first, so the list is
						// never empty there; for example, a server list of 3 becomes 4, with the
						// blank one at index 0.
						if (mUser.isSame())
							mFolders.add(0, new Folder());

						// Reached only when the server list is empty and the user is not isSame;
						// the view is then not handed the empty list.
						if (mFolders.size() == 0) {
							mView.stopRefresh();
							mView.showNoContent();
						} else {
							mView.notifyDataAllChanged(mFolders);
							mView.stopRefresh();
							mView.showEmptyFooter(false);
						}
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						onRefreshError(throwable);
					}

					public void onRefreshError(Throwable throwable) {
						if (throwable instanceof RequestError) {
							RequestError cause = (RequestError) throwable;

							switch (cause.getCode()) {
								case RE_LOGIN:
									/*
									 * Do relogin
									 */
									mView.relogin();
									break;
								case RETRY:
								case CANCEL:
										/*
										 * Information is ignored.
										 * */
									break;
								default:
									mView.showError(cause.getMessage());
									break;
							}
						} else
							mView.showError("local_error");

						mView.stopRefresh();

						// A failed refresh keeps the previous list; a non-empty one stays shown,
						// with the footer flag true.
						if (mFolders.size() == 0)
							mView.showNoContent();
						else
							mView.showEmptyFooter(true);
					}
				}));
	}

	/**
	 * Re-applies the current list to the view without any request, using the same branches as a
	 * successful refresh.
	 */
	public void showContents() {
		if (mFolders.size() == 0) {
			mView.stopRefresh();
			mView.showNoContent();
		} else {
			mView.notifyDataAllChanged(mFolders);
			mView.stopRefresh();
			mView.showEmptyFooter(false);
		}
	}

	/**
	 * Unlike rename and delete, the list only changes after the server returns the new Folder.
	 */
	public void addFolder(String name) {
		subscriptions.add(RequestUtils.apply(albumService.addPhotoBook(ClientOp.PHOTOBOOK_USER, mUser.getId(), name))
				.subscribe(new Action1<Folder>() {
					@Override
					public void call(Folder folder) {
						onFolderAdded(folder);
					}

					public void onFolderAdded(Folder folder) {
						// The new folder goes to index 2, or to the end of a shorter list, so the
						// first two entries stay ahead of it.
						mFolders.add(Math.min(2, mFolders.size()), folder);

						mView.showEmptyFooter(true);
						mView.notifyDataAllChanged(mFolders);
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						onAddFolderError(throwable);
					}

					public void onAddFolderError(Throwable throwable) {
						if (throwable instanceof RequestError) {
							RequestError cause = (RequestError) throwable;

							switch (cause.getCode()) {
								case RE_LOGIN:
									/*
									 * Do relogin
									 */
									mView.relogin();
									break;
								case RETRY:
								case CANCEL:
										/*
										 * Information is ignored.
										 * */
									break;
								default:
									mView.showError(cause.getMessage());
									break;
							}
						} else
							mView.showError("local_error");

						mView.stopRefresh();

						if (mFolders.size() == 0)
							mView.showNoContent();
						else
							mView.showEmptyFooter(true);
					}
				}));
	}

	public void renameFolder(String newFolderName, final String currentFolderName) {
		// Renames before the request: the folder is looked up by its current name, changed and
		// redrawn first, and the error handler puts the old name back.
		final Folder folder = mFolders.get(currentFolderName);

		folder.setName(newFolderName);
		mFolders.set(mFolders.indexOf(folder), folder);
		mView.notifyDataAllChanged(mFolders);

		// Success needs no action, since the list already shows the new name.
		subscriptions.add(RequestUtils.apply(albumService.editPhotoBook(folder.getId(), newFolderName, mUser.getId(), "user"))
				.subscribe(new Action1<Void>() {
					@Override
					public void call(Void aVoid) {
						onRenamed(aVoid);
					}

					public void onRenamed(Void result) {}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						onRenameError(throwable);
					}

					public void onRenameError(Throwable throwable) {
						if (throwable instanceof RequestError) {
							RequestError cause = (RequestError) throwable;

							switch (cause.getCode()) {
								case RE_LOGIN:
									/*
									 * Do relogin
									 */
									mView.relogin();
									break;
								case RETRY:
								case CANCEL:
										/*
										 * Information is ignored.
										 * */
									break;
								default:
									mView.showError(cause.getMessage());
									break;
							}
						} else
							mView.showError("local_error");

						mView.stopRefresh();

						folder.setName(currentFolderName); // reset name
						mFolders.set(mFolders.indexOf(folder), folder);
						mView.notifyDataAllChanged(mFolders);
						mView.showEmptyFooter(true);
					}
				}));
	}

	public void deleteFolder(final Folder folder) {
		// The index and list are captured before removal, so a failed delete can put the folder
		// back where it was.
		final int index = mFolders.indexOf(folder);
		final Folders folders = mFolders;

		mFolders.remove(folder);
		mView.notifyDataAllChanged(mFolders);

		subscriptions.add(RequestUtils.apply(albumService.deletePhotoBook(folder.getId(), mUser.getId(), "user"))
				.subscribe(new Action1<Void>() {
					@Override
					public void call(Void aVoid) {
						onDeleted(aVoid);
					}

					public void onDeleted(Void result) {}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						onDeleteError(throwable);
					}

					public void onDeleteError(Throwable throwable) {
						if (throwable instanceof RequestError) {
							RequestError cause = (RequestError) throwable;

							switch (cause.getCode()) {
								case RE_LOGIN:
									/*
									 * Do relogin
									 */
									mView.relogin();
									break;
								case RETRY:
								case CANCEL:
										/*
										 * Information is ignored.
										 * */
									break;
								default:
									mView.showError(cause.getMessage());
									break;
							}
						} else
							mView.showError("local_error");

						mView.stopRefresh();

						// The index is clamped to the list's current size in case it shrank in the
						// meantime; for example, index 4 on a list now of 3 inserts at 3.
						folders.add(Math.min(index, folders.size()), folder);
						mView.notifyDataAllChanged(mFolders);
					}
				}));
	}
}
