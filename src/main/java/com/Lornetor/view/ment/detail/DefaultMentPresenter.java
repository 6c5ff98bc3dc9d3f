/*
 * Runs the detail screen of one post (a Ment) and its comment thread, between a CommentScreen view
 * and the injected request services. Callers set the view and the model first. Each user action
 * (posting a comment, lighting up or off, deleting, changing topic, paging comments, loading
 * privacy or topics) then starts a request whose subscription goes into one shared
 * CompositeSubscription, and its callbacks redraw the view. Many actions change mMent and the view
 * before the request and restore the old values in the error callback. Every error callback treats
 * errors the same way: RE_LOGIN asks the view to log in again, RETRY and CANCEL show nothing,
 * other request codes show their message, and any other throwable shows "local_error".
 */
package com.Lornetor.view.ment.detail;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.Uri;
import android.os.Build;

import com.Lornetor.R;
import com.Lornetor.manager.StickerManager;
import com.Lornetor.manager.StickerManager_;
import com.Lornetor.model.Clazz;
import com.Lornetor.model.Comment;
import com.Lornetor.model.File;
import com.Lornetor.model.Ment;
import com.Lornetor.model.Privacy;
import com.Lornetor.model.SearchUrl;
import com.Lornetor.model.Target;
import com.Lornetor.model.TempFile;
import com.Lornetor.model.TempImage;
import com.Lornetor.model.Ting;
import com.Lornetor.model.Topic;
import com.Lornetor.model.User;
import com.Lornetor.model_list.Comments;
import com.Lornetor.model_list.Files;
import com.Lornetor.model_list.PhotoMents;
import com.Lornetor.model_list.Photos;
import com.Lornetor.model_list.Topics;
import com.Lornetor.observer.ChangeLocaleObservable;
import com.Lornetor.observer.ChangeLocaleObservable_;
import com.Lornetor.params.CommentParams;
import com.Lornetor.realm.StickerAccess;
import com.Lornetor.request_client.RequestError;
import com.Lornetor.request_client.consts.ClientOp;
import com.Lornetor.request_client.service.ClassService;
import com.Lornetor.request_client.service.CommentService;
import com.Lornetor.request_client.service.FileService;
import com.Lornetor.request_client.service.PhotoService;
import com.Lornetor.request_client.service.PostService;
import com.Lornetor.request_client.service.SchoolService;
import com.Lornetor.request_client.service.SearchService;
import com.Lornetor.request_client.service.StickerService;
import com.Lornetor.request_client.service.TingService;
import com.Lornetor.request_client.service.TopicService;
import com.Lornetor.request_client.service.UserService;
import com.Lornetor.utils.AppUtils;
import com.Lornetor.utils.RequestUtils;
import com.Lornetor.utils.ViewUtils;
import com.google.gson.Gson;

import io.realm.RealmList;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

import unnamed.CommentScreen;

@EBean
public abstract class DefaultMentPresenter {
	/**
	 * Set to true by requestPhotoPermission and to false by requestFilePermission, so it records
	 * which kind of attachment last asked the view for a permission check.
	 */
	private boolean isPhotoAttachment;
	
	@RootContext
	protected Context context;
	/**
	 * Must be set through setView before any other method runs; apart from the check in init, the
	 * methods and callbacks dereference it directly.
	 */
	protected CommentScreen mView;
	/**
	 * The post on screen. setModel replaces it when given a Ment; when given a Comment, it changes
	 * this post's replies list in place instead.
	 */
	protected Ment mMent;
	/**
	 * Set to true only in loadNewerComments, just before refresh, when the post had no comments to
	 * page from. It is left for the subclass refresh to read, and nothing here sets it back to
	 * false.
	 */
	protected boolean isUploadComment;
	private ChangeLocaleObservable changeLocaleObservable;
			
	@Bean 
	FileService fileService;
	
	@Bean
	PhotoService photoService;
	
	@Bean
	TingService tingService;
	
	@Bean
	TopicService topicService;
	
	@Bean
	protected UserService userService;
	
	@Bean
	SchoolService schoolService;
	
	
	@Bean
	protected PostService postService;
	
	
	@Bean
	StickerService stickerService;
	
	@Bean
	ClassService classService;
	
	@Bean
	CommentService commentService;
	
	@Bean
	SearchService searchService;
	
	
	/**
	 * Holds the subscription of every request started here, so close can cancel them all at once.
	 * In RxJava 1, a CompositeSubscription that has been unsubscribed also unsubscribes at once
	 * anything added to it later.
	 */
	protected CompositeSubscription subscriptions;
	
	private StickerManager stickerManager;
	
	/**
	 * Runs each time the locale observable notifies, but only between registerObserver and close.
	 * It redraws the stickers and then checks again whether the sticker access rights need
	 * syncing.
	 */
	private Observer updateStickerObserver = new Observer() {
		@Override
		public void update(Observable observable, Object o) {
			mView.updateSticker();
			checkStickerAccesses();
		}
	};
	
	/**
	 * Runs once, after injection has set the context, so the singletons can be fetched with it.
	 * The stickerManager.init call here is paired with stickerManager.close in close.
	 */
	@AfterInject
	void initialize(){
		changeLocaleObservable = ChangeLocaleObservable_.getInstance_(context);
		subscriptions = new CompositeSubscription();
		stickerManager = StickerManager_.getInstance_(context);
		stickerManager.init();
	}
	
	public void setView(CommentScreen view){
		mView = view;
	}
	
	public void setModel(Ment ment){
		mMent = ment;
	}
	
	private void unsubscribe(){
		subscriptions.unsubscribe();
	}
	
	/**
	 * Draws the input row for the current post. When the caller asks for comment focus, the
	 * keyboard opens only if the post has zero comments. drawInput runs before the null check, so
	 * mView must already be set.
	 */
	public void init(boolean comment_focus){
		mView.drawInput(mMent);
		
		if( mView != null && mMent != null && comment_focus ){
			if( mMent.getCommentsCount() == 0 ){
				mView.showKeyboard();
			}
		}
	}
	
	public Ment getMent(){
		return mMent;
	}
	
	/**
	 * A Comment is put into the current post's replies. Any other type is cast to Ment and
	 * replaces mMent, so a model of any third type throws ClassCastException.
	 */
	@SuppressWarnings("unchecked")
	public <T>void setModel(T model) {
		if( model instanceof Comment ){
			mMent.getReplies().put((Comment)model);
		}else
			mMent = (Ment)model;
	}
	
	/**
	 * Applies the new model, then hands it to the view as the screen result, redraws the header
	 * and redraws the full reply list.
	 */
	public void put(Ment newMent){
		setModel(newMent);
			
		mView.setResultPut(mMent);
		mView.drawHeader(mMent);
		mView.notifyDataAllChanged(mMent.getReplies());
	}

	/**
	 * Invalid params show an error and end the replies' loading state, and nothing is sent. A
	 * photo takes priority over a file. Either attachment is uploaded first, and its returned name
	 * or path is added to the serialized params before the comment itself is posted.
	 */
	void sendComment(CommentParams params) {
		if( params.isValid()){
			//upload photos

			if( params.getPhoto() != null )
				uploadPhoto(params.getPhoto().getUrl(), params.toSerialize());

			else if( params.getFile() != null ){
				uploadFile(params.getFile().getUrl(), params.toSerialize());
			}else
			
				uploadComment(params.toSerialize());
		}else{
			mView.showCommentError();
			mView.completeReplies();
		}
	}
	
	private void uploadComment(HashMap<String,String> params){
		// The count is raised before the request so the header and result show the new comment at
		// once. If the request fails, the error callback puts back last_comment_count. For
		// example, 4 is shown as 5 and goes back to 4 on failure.
		final int last_comment_count = mMent.getCommentsCount();		
		mMent.setCommentsCount(last_comment_count + 1);
		mView.setResultPut(mMent);

		// The comment is posted under the post owner's id and type.
		subscriptions.add(RequestUtils.apply(commentService.uploadComment(
								params,
								mMent.getOwner().getId(),
								mMent.getOwner().getType()))
								.subscribe(new Action1<Void>(){
									@Override
									public void call(Void aVoid) {
										onCommentUploaded(aVoid);
									}									
									
									// On success the new comment is not inserted locally. Instead,
									// the comments newer than the ones on screen are fetched.
									public void onCommentUploaded(Void aVoid){
										loadNewerComments();
									}		
								}, new Action1<Throwable>(){
									@Override
									public void call(Throwable throwable) {
										onCommentError(throwable);
									}
									
									public void onCommentError(Throwable e){
										if (e instanceof RequestError) {
											RequestError error = (RequestError) e;
											switch (error.getCode()) {
												case RE_LOGIN:
													mView.relogin();
													break;
												case RETRY:
												case CANCEL:
													break;
												default:
													mView.showError(error.getMessage());
													break;
											}											
										} else
											mView.showError( "local_error");

										// The rollback runs after every kind of error, RETRY and
										// CANCEL included, even though those show no message.
										mMent.setCommentsCount(last_comment_count);
										mView.setResultCancel();
										mView.drawHeader(mMent);
										mView.completeReplies();
									}
								}));
	}

	private void uploadPhoto(String filePath, final HashMap<String, String> params){
		// Only a weak reference to the context goes to the upload, so a long upload does not keep
		// the context from being collected.
		final WeakReference<Context> context = new WeakReference<Context>(this.context);
		subscriptions.add(RequestUtils.apply(photoService.uploadPhoto(
								mMent.getOwner().getId(),
								filePath, 
								context, 
								null))
							.subscribe(new Action1<TempImage>() {

								@Override
								public void call(TempImage tempImage) {
									onPhotoUploaded(tempImage);
								}
								
								public void onPhotoUploaded(TempImage tempImage){
									// The uploaded name is stored under "photos" in the same map
									// that uploadComment then sends.
									params.put("photos", tempImage.getFileName());
									uploadComment(params);
								}
							}, new Action1<Throwable>(){
								@Override
								public void call(Throwable throwable) {
									onPhotoUploadError(throwable);
								}
								
								public void onPhotoUploadError(Throwable e){
									if (e instanceof RequestError) {
										RequestError error = (RequestError) e;
										switch (error.getCode()) {
											case RE_LOGIN:
												mView.relogin();
												break;
											case RETRY:
											case CANCEL:
												break;
											default:
												mView.showError(error.getMessage());
												break;
										}
									} else
										mView.showError( "local_error");

									// A failed upload only ends the replies' loading state. The
									// comment count needs no rollback, because only uploadComment
									// changes it.
									mView.completeReplies();
								}
							}));
	}
	
	private void uploadFile(String filePath, final HashMap<String, String> params){
		final WeakReference<Context> context = new WeakReference<Context>(this.context);
		
		subscriptions.add(RequestUtils.apply(fileService.uploadFile(
								mMent.getOwner().getId(),
								filePath,
								context,
								null))
							.subscribe(new Action1<TempFile>(){
								@Override
								public void call(TempFile tempFile) {
									onFileUploaded(tempFile);
								}

								public void onFileUploaded(TempFile tempFile){
									// The temp file's path is stored under "files", and then the
									// comment is posted with it.
									params.put("files", tempFile.getFilePath());
									uploadComment(params);
								}								
							}, new Action1<Throwable>(){
								@Override
								public void call(Throwable throwable) {
									onFileUploadError(throwable);
								}
								public void onFileUploadError(Throwable e){
									if (e instanceof RequestError) {
										RequestError error = (RequestError) e;
										switch (error.getCode()) {
											case RE_LOGIN:
												mView.relogin();
												break;
											case RETRY:
											case CANCEL:
												break;
											default:
												mView.showError(error.getMessage());
												break;
										}
									} else
										mView.showError( "local_error");

									mView.completeReplies();
								}
							}));
	}

	/**
	 * If the post had no comments, a full refresh replaces paging. Otherwise the page before the
	 * current replies is requested with the stored previous cursor. When there is no previous
	 * cursor, nothing is requested and the view's loading and refresh state is not touched.
	 */
	private void loadNewerComments(){
		if( !mMent.hasComments() ){
			isUploadComment = true;
			refresh();
		}else{
			if( mMent.getReplies().hasPrevious() )
				subscriptions.add(RequestUtils.apply(commentService.loadMore(mMent.getReplies().getPrevious())).subscribe(new Action1<Comments>(){
					@Override
					public void call(Comments newComments) {
						onNewerCommentsLoaded(newComments);
					}
					
					public void onNewerCommentsLoaded(Comments newComments){
						if( newComments != null && !newComments.isEmpty() ){
							mMent.setNewerComments(newComments);
							// The previous cursor moves only when comments arrive. A response
							// without a paging object stores an empty string as the cursor.
							mMent.getReplies().setPrevious( newComments.getPaging() != null ? newComments.getPaging().getPrevious() : "" );
						}
						
						// The header, the list and the scroll to bottom are redrawn only when the
						// post has comments. completeReplies and stopRefresh run in every case.
						if( mMent.haveComments() ){
							mView.drawHeader(mMent);
							mView.notifyDataAllChanged(mMent.getReplies());
							mView.scrollToBottom();
						}
					
						mView.completeReplies();
						mView.stopRefresh();
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						onNewerCommentsError(throwable);
					}
					
					public void onNewerCommentsError(Throwable e){
						if (e instanceof RequestError) {
							RequestError error = (RequestError) e;
							switch (error.getCode()) {
								case RE_LOGIN:
									mView.relogin();
									break;
								case RETRY:
								case CANCEL:
									break;
								default:
									mView.showError(error.getMessage());
									break;
							}
						} else
							mView.showError( "local_error");
						
						mView.stopRefresh();
						mView.completeReplies();
					}
				}));
		}
	}

	/**
	 * With no next cursor, only the header is redrawn. Otherwise the page after the current
	 * replies is fetched with the stored next cursor.
	 */
	protected void loadOlderComments(){
		if( !mMent.getReplies().hasNext() )
			mView.drawHeader(mMent);
		else{
			subscriptions.add(RequestUtils.apply(commentService.loadMore(mMent.getReplies().getNext())).subscribe(new Action1<Comments>(){
				@Override
				public void call(Comments newComments) {
					onOlderCommentsLoaded(newComments);
				}				

				public void onOlderCommentsLoaded(Comments newComments){
					// A page with comments is added as older comments and moves the next cursor
					// on. A null or empty page adds nothing and lowers the stored comment count by
					// one, so a count of 10 becomes 9.
					if( newComments != null && !newComments.isEmpty() ){
						mMent.setOlderComments(newComments);
						mMent.getReplies().setNext( newComments.getPaging() != null ? newComments.getPaging().getNext() : "" );
					}else
						mMent.setCommentsCount(mMent.getCommentsCount() - 1);
							
					if( mMent.haveComments() ){
						mView.drawHeader(mMent);
						mView.notifyDataAllChanged(mMent.getReplies());
					}
					
					mView.stopRefresh();
				}
			}, new Action1<Throwable>(){
				@Override
				public void call(Throwable throwable) {
					onOlderCommentsError(throwable);
				}
				
				public void onOlderCommentsError(Throwable e){
					if (e instanceof RequestError) {
						RequestError error = (RequestError) e;
						switch (error.getCode()) {
						case RE_LOGIN:
							mView.relogin();
							break;
						case RETRY:
						case CANCEL:
							break;
						default:
							mView.showError(error.getMessage());
							break;
						}
					} else
						mView.showError( "local_error");
					
					mView.stopRefresh();
				}
			}));
		}
	}
	
	public abstract void refresh();

	/**
	 * The model is applied first, so a Comment is put into the replies and a Ment replaces mMent,
	 * and the post is set as the result before any request. The model's current lit flag then
	 * picks which request is sent.
	 */
	public <T>void lightUp(T model, ClientOp op_client, String target_id) {
		setModel(model);
		mView.setResultPut(mMent);
		
		// The flag is read as a Ment for TARGET_POST and as a Comment for TARGET_COMMENT. For any
		// other op, both tests fail and the lit-off request is sent.
		if( (op_client == ClientOp.TARGET_POST && ((Ment) model).isLitup()) || (op_client == ClientOp.TARGET_COMMENT && ((Comment) model).isLitup()) ){
			doLitUp(model, op_client, target_id);
		}else{
			doLitOff(model,  op_client, target_id);
		}
	}
	
	<T>void doLitUp(final T model, final ClientOp op_client, String target_id){
		// Sends the lit-up for target_id under the post owner. On success only the refresh state
		// and the header are updated.
		subscriptions.add(RequestUtils.apply(postService.litUp(
								op_client,
								target_id,
								mMent.getOwner().getId(),
								mMent.getOwner().getType()))
								.subscribe(new Action1<Void>(){
									@Override
									public void call(Void aVoid) {
										onLitUpSucceeded(aVoid);
									}
									
									public void onLitUpSucceeded(Void aVoid) {
										mView.stopRefresh();
										mView.drawHeader(mMent);
									}
								}, new Action1<Throwable>(){
									@Override
									public void call(Throwable throwable) {
										onLitUpFailed(throwable);
									}
									
									public void onLitUpFailed(Throwable e){
										if (e instanceof RequestError) {
											RequestError error = (RequestError) e;
											switch (error.getCode()) {
												case RE_LOGIN:
													mView.relogin();
													break;
												case RETRY:
												case CANCEL:
													break;
												default:
													mView.showError(error.getMessage());
													break;
											}
										} else
											mView.showError( "local_error");
										
										// The failure undoes the lit state: the flag becomes false
										// and the count drops by one (7 becomes 6). setModel then
										// applies the model again, which for a Comment puts it
										// into the replies once more.
										if (model instanceof Ment){
											Ment ment = (Ment) model;
											int lit_count = ment.getLitupCount();
											ment.setLitup(false);
											ment.setLitupCount(lit_count - 1 );
											setModel(model);
										}else if( model instanceof Comment ){
											Comment comment = (Comment) model;
											int lit_count = comment.getLitupCount();
											comment.setLitup(false);
											comment.setLitupCount(lit_count - 1 );
											setModel(model);
										}						
										
										
										mView.setResultCancel();
										mView.stopRefresh();
										mView.drawHeader(mMent);
										mView.notifyDataAllChanged(mMent.getReplies());
									}
								}));
	}

	<T>void doLitOff(final T model, final ClientOp op_client, String target_id){
		// Mirrors doLitUp with the lit-off request. Its failure path turns the flag back on and
		// raises the count instead.
		subscriptions.add(RequestUtils.apply(postService.litOff(
								op_client,
								target_id,
								mMent.getOwner().getId(),
								mMent.getOwner().getType()))
								.subscribe(new Action1<Void>(){
									@Override
									public void call(Void aVoid) {
										onLitOffSucceeded(aVoid);
									}
									public void onLitOffSucceeded(Void aVoid) {
										mView.stopRefresh();
										mView.drawHeader(mMent);										
									}
								}, new Action1<Throwable>(){
									@Override
									public void call(Throwable throwable) {
										onLitOffFailed(throwable);
									}
									
									public void onLitOffFailed(Throwable e){
										if (e instanceof RequestError) {
											RequestError error = (RequestError) e;
											switch (error.getCode()) {
												case RE_LOGIN:
													mView.relogin();
													break;
												case RETRY:
												case CANCEL:
													break;
												default:
													mView.showError(error.getMessage());
													break;
											}
										} else
											mView.showError( "local_error");
										
										// Restores the lit state: the flag becomes true and the
										// count rises by one, so 6 becomes 7.
										if (model instanceof Ment){
											Ment ment = (Ment) model;
											int lit_count = ment.getLitupCount();
											ment.setLitup(true);
											ment.setLitupCount(lit_count + 1);
											setModel(model);
										}else if( model instanceof Comment ){
											Comment comment = (Comment) model;
											int lit_count = comment.getLitupCount();
											comment.setLitup(true);
											comment.setLitupCount(lit_count + 1);
											setModel(model);
										}						
										
										
										mView.setResultCancel();
										mView.stopRefresh();
										mView.drawHeader(mMent);
										mView.notifyDataAllChanged(mMent.getReplies());
									}
								}));
	}
	
	/**
	 * Gson parses the JSON into PhotoMents, which Photos.convert turns into the photos to remove
	 * from the post. When no photos remain, the screen finishes; otherwise only the header is
	 * redrawn.
	 */
	public void delete(String photo_ment_string){
		PhotoMents photo_ments = new Gson().fromJson(photo_ment_string, PhotoMents.class);
		Photos existed_photos = Photos.convert(photo_ments);
		
		mMent.getPhotos().delete(existed_photos);
		
		if( mMent.getPhotos().isEmpty() )
			mView.finish();
		else
			mView.drawHeader(mMent);
	}
	
	/**
	 * The delete result is set before the request so the caller sees it at once. On failure,
	 * setResultCancel replaces it; on success the screen finishes.
	 */
	public void delete() {
		mView.setResultDelete(mMent);

		subscriptions.add(RequestUtils.apply(postService.deleteMent(
								mMent.getId(),
								mMent.getOwner().getId(),
								mMent.getOwner().getType()))
								.subscribe(new Action1<Void>(){
									@Override
									public void call(Void aVoid) {
										onDeleteSucceeded(aVoid);
									}
									
									public void onDeleteSucceeded(Void aVoid){
										mView.stopRefresh();
										mView.finish();
									}
								}, new Action1<Throwable>(){
									@Override
									public void call(Throwable throwable) {
										onDeleteFailed(throwable);
									}
									
									public void onDeleteFailed(Throwable e){
										if (e instanceof RequestError) {
											RequestError error = (RequestError) e;
											switch (error.getCode()) {
												case RE_LOGIN:
													mView.relogin();
													break;
												case RETRY:
												case CANCEL:
													break;
												default:
													mView.showError(error.getMessage());
													break;
											}
										} else
											mView.showError( "local_error");

										mView.stopRefresh();
										mView.setResultCancel();
									}
								}));
	}

	/**
	 * The comment is removed and the count lowered before the request. If the request fails, the
	 * comment is put back at position and the count restored, for example 5 to 4 and back to 5.
	 * position must be the comment's index in the replies for the old order to come back.
	 */
	void removeComment(final Comment comment, final int position) {
		final int commentsCount = mMent.getCommentsCount();
		mMent.getReplies().delete(comment);
		mMent.setCommentsCount(commentsCount - 1);
		mView.notifyDataAllChanged(mMent.getReplies());		
		mView.setResultPut(mMent);
		mView.drawHeader(mMent);		
		
		subscriptions.add(RequestUtils.apply(commentService.deleteComment(
								comment.getId(),
								mMent.getId(),
								mMent.getOwner().getId(),
								mMent.getOwner().getType()))
					  			.subscribe(new Action1<Void>() {

									@Override
									public void call(Void aVoid) {
										onCommentDeleted(aVoid);
									}
									
									
									public void onCommentDeleted(Void aVoid){
										mView.stopRefresh();
										mView.notifyDataAllChanged(mMent.getReplies());
									}
								}, new Action1<Throwable>() {
									@Override
									public void call(Throwable throwable) {
										onCommentDeleteError(throwable);
									}

									public void onCommentDeleteError(Throwable e){
										if (e instanceof RequestError) {
											RequestError error = (RequestError) e;
											switch (error.getCode()) {
												case RE_LOGIN:
													mView.relogin();
													break;
												case RETRY:
												case CANCEL:
													break;
												default:
													mView.showError(error.getMessage());
													break;
											}
										} else
											mView.showError( "local_error");

										mView.stopRefresh();
										mMent.getReplies().add(position, comment);
										mMent.setCommentsCount(commentsCount);
										
										mView.notifyDataAllChanged(mMent.getReplies());
										mView.drawHeader(mMent);
										mView.setResultCancel();
									}
								}));
	}
	
	@SuppressWarnings("unused")
	public void unSubscribe(Target target) {
		
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
	public void download(File file) {
		Uri download_uri = Uri.parse(file.getUrl());
		ViewUtils.download(context, download_uri, file.getName());
	}

	/**
	 * Resolves a tapped URL through the search service. An external result that has a URL opens as
	 * a link. A class or user result opens that profile. Anything else shows the
	 * expired-invitation message. On any error, the raw URL is opened as a link instead.
	 */
	public void searchUrlBeforeMove(final String url) {
		subscriptions.add(RequestUtils.apply(searchService.search(url))
								.subscribe(new Action1<SearchUrl>() {
									@Override
									public void call(SearchUrl searchUrl) {
										onSearchUrlFound(searchUrl);
									}									
									public void onSearchUrlFound(SearchUrl searchedUrl){
										if( searchedUrl.isExternalUrl() && searchedUrl.hasUrl() )
											mView.moveToLink(searchedUrl.getPureUrl());
										else if( searchedUrl.isClassUrl() || searchedUrl.isUserUrl() )
											mView.moveToProfile(Target.convert(searchedUrl));
										else
											mView.showError( context.getString(R.string.modal_class_invitation_url_expired_title) );
									}
								}, new Action1<Throwable>() {
									@Override
									public void call(Throwable throwable) {
										onSearchUrlError(throwable);
									}
									
									public void onSearchUrlError(Throwable e){
										String http = "";
										Pattern pattern = Pattern.compile("\\b(https?|ftp|file)://");
										Matcher matcher = pattern.matcher(url);
										if( !matcher.find() )
											http = "http://";
										mView.moveToLink(http + url);
										mView.stopRefresh();
									}
								}));
	}
	
	/**
	 * Gson parses the JSON into Photos and hands them to the view; malformed JSON makes Gson throw
	 * JsonSyntaxException.
	 */
	void attachPhotos(String photos_string){
		Photos attach_photos = new Gson().fromJson(photos_string, Photos.class);
		mView.showAttachPhotos(attach_photos);
	}
	
	/**
	 * Same as attachPhotos, but the JSON is parsed into Files and the view shows them as file
	 * attachments.
	 */
	void attachFiles(String files_string){
		Files attach_files = new Gson().fromJson(files_string, Files.class);
		mView.showAttachFiles(attach_files);
	}

	/**
	 * Picks the privacy request by owner type. Any type other than these three requests nothing,
	 * and a null type throws NullPointerException in the string switch.
	 */
	public void loadPrivacy(){
		String owner_type = mMent.getOwner().getType();
		
		switch (owner_type){
			case "class":
				loadClassPrivacy();
				break;
				
			case "user":
				loadUserPrivacy();
				break;
				
			case "tingclass":
				loadTingPrivacy();
				break;
		}
	}

	private void loadClassPrivacy() {
		subscriptions.add(RequestUtils.apply(classService.getClassPrivacy(mMent.getOwner().getId()))
					  			.subscribe(new Action1<Clazz>() {
					  				@Override
					  				public void call(Clazz aClazz) {
					  					onClassPrivacyLoaded(aClazz);
					  				}
				  					public void onClassPrivacyLoaded(Clazz clazz){
										// The post wall string is upper-cased with Locale.US so it
										// matches the enum constant names on any device locale.
										// valueOf throws IllegalArgumentException when no constant
										// matches.
										Privacy.PostWall post_wall = Privacy.PostWall.valueOf(mMent.getPostWall().toUpperCase(Locale.US));
										
										mView.showClassPrivacies(clazz.getAvailablePrivacies(context, post_wall));
									}
								}, new Action1<Throwable>() {
									@Override
									public void call(Throwable throwable) {
										onClassPrivacyError(throwable);
									}
									public void onClassPrivacyError(Throwable e){
										if (e instanceof RequestError) {
											RequestError error = (RequestError) e;
											switch (error.getCode()) {
												case RE_LOGIN:
													mView.relogin();
													break;
												case RETRY:
												case CANCEL:
													break;
												default:
													mView.showError(error.getMessage());
													break;
											}
										} else
											mView.showError("local_error");
									}
								}));
	}
	

	private void loadUserPrivacy() {
		subscriptions.add(RequestUtils.apply(userService.getUserPrivacy(mMent.getOwner().getId()))
					  			.subscribe(new Action1<User>() {
					  				@Override
					  				public void call(User aUser) {
					  					onUserPrivacyLoaded(aUser);
					  				}
					  				
			  						public void onUserPrivacyLoaded(User user){
										Privacy.PostWall post_wall = Privacy.PostWall.valueOf(mMent.getPostWall().toUpperCase(Locale.US));
										// The user supplies the index of the post's current
										// privacy among the options for this wall, so the view can
										// preselect it.
										int default_index = user.getPrivacyIndex(post_wall, mMent.getPrivacy());
										
										mView.showUserPrivacies(user.getAvailablePrivacies(context, post_wall), default_index);
									}
								}, new Action1<Throwable>() {
									@Override
									public void call(Throwable throwable) {
										onUserPrivacyError(throwable);
									}
									
									public void onUserPrivacyError(Throwable e){
										if (e instanceof RequestError) {
											RequestError error = (RequestError) e;
											switch (error.getCode()) {
												case RE_LOGIN:
													mView.relogin();
													break;
												case RETRY:
												case CANCEL:
													break;
												default:
													mView.showError(error.getMessage());
													break;
											}
										} else
											mView.showError("local_error");
									}
								}));
	}
	
	private void loadTingPrivacy() {
		subscriptions.add(RequestUtils.apply(tingService.getTingPrivacy(mMent.getOwner().getId()))
					  			.subscribe(new Action1<Ting>() {
									@Override
									public void call(Ting aTing) {
										onTingPrivacyLoaded(aTing);
									}
									
									public void onTingPrivacyLoaded(Ting ting){
										Privacy.PostWall post_wall = Privacy.PostWall.valueOf(mMent.getPostWall().toUpperCase(Locale.US));
										
										// Ting owners are shown through the same class privacy
										// view.
										mView.showClassPrivacies(ting.getAvailablePrivacies(context, post_wall));
									}
								}, new Action1<Throwable>() {
									@Override
									public void call(Throwable throwable) {
										onTingPrivacyError(throwable);
									}
									public void onTingPrivacyError(Throwable e){
										if (e instanceof RequestError) {
											RequestError error = (RequestError) e;
											switch (error.getCode()) {
												case RE_LOGIN:
													mView.relogin();
													break;
												case RETRY:
												case CANCEL:
													break;
												default:
													mView.showError(error.getMessage());
													break;
											}
										} else
											mView.showError("local_error");
			  		  				}
		  		  				}));
	}
	
	public void loadTopics(){
		subscriptions.add(RequestUtils.apply(topicService.getTopics(mMent.getOwner().getId()))
					  			.subscribe(new Action1<Topics>() {
									@Override
									public void call(Topics aTopics) {
										onTopicsLoaded(aTopics);
									}
									
									public void onTopicsLoaded(Topics topics){
										// The index is shifted by one so that 0 stands for no
										// topic. A topic at list position 2 gives 3, and a topic
										// missing from the list gives -1 + 1 = 0.
										int topic_index = mMent.getTopic() != null ? topics.indexOf(mMent.getTopic()) + 1 : 0;
										
										mView.showTopics(topics, topic_index);
										mView.stopRefresh();
									}
								}, new Action1<Throwable>() {
									@Override
									public void call(Throwable throwable) {
										onTopicsError(throwable);
									}
									
									public void onTopicsError(Throwable e){
										if (e instanceof RequestError) {
											RequestError error = (RequestError) e;
											switch (error.getCode()) {
												case RE_LOGIN:
													mView.relogin();
													break;
												case RETRY:
												case CANCEL:
													break;
												default:
													mView.showError(error.getMessage());
													break;
											}
										} else
											mView.showError("local_error");
										mView.stopRefresh();
									}
								}));
	}
	
	/**
	 * The topic is changed and shown before the request. The post type joined with its post wall
	 * is sent as one string. Success needs no further work, while failure puts original_topic back
	 * and redraws.
	 */
	void changeTopic(final Topic topic){
		final Topic original_topic = mMent.getTopic();
		mMent.setTopic(topic);
		mView.drawHeader(mMent);
		mView.setResultPut(mMent);
		subscriptions.add(RequestUtils.apply(postService.changeTopic(mMent.getId(), topic, (mMent.getType() + mMent.getPostWall()), mMent.getOwner().getId(), mMent.getOwner().getType()))
								.subscribe(new Action1<Void>() {
									@Override
									public void call(Void aVoid) {
										onTopicChanged(aVoid);
									}
									public void onTopicChanged(Void aVoid){
									}
								}, new Action1<Throwable>() {
									@Override
									public void call(Throwable throwable) {
										onTopicChangeFailed(throwable);
									}
									public void onTopicChangeFailed(Throwable e){
										if (e instanceof RequestError) {
											RequestError error = (RequestError) e;
											switch (error.getCode()) {
												case RE_LOGIN:
													mView.relogin();
													break;
												case RETRY:
												case CANCEL:
													break;
												default:
													mView.showError(error.getMessage());
													break;
											}
										} else
											mView.showError("local_error");

										mView.stopRefresh();
										mView.setResultCancel();
										mMent.setTopic(original_topic);
										mView.drawHeader(mMent);
									}
					  			}));
	}
	
	/**
	 * Must be matched by close, which removes the same observer again.
	 */
	public void registerObserver(){
		changeLocaleObservable.addObserver(updateStickerObserver);
	}
	
	private void unregisterObserver(){
		changeLocaleObservable.deleteObserver(updateStickerObserver);
	}

	/**
	 * Runs in this order: the locale observer is removed first, then every pending request is
	 * unsubscribed so no callback reaches the view afterwards, and last the sticker manager opened
	 * in initialize is closed.
	 */
	public void close() {
		unregisterObserver();
		unsubscribe();
		stickerManager.close();
	}
	/**
	 * 스티커 셋 접근권한 동기화
	 */
	void checkStickerAccesses(){
		// Asks the server only when the manager reports that a check is due. New accesses are
		// stored, and the valid set names recomputed, only when the manager reports that they need
		// updating; only then are the stickers redrawn. Errors are also printed through AppUtils.
		if(stickerManager.needCheckAccesses()){
			subscriptions.add(RequestUtils.apply(stickerService.getStickerAccesses()).subscribe(new Action1<RealmList<StickerAccess>>() {
				@Override
				public void call(RealmList<StickerAccess> stickerAccesses) {
					onStickerAccessesLoaded(stickerAccesses);
				}
				
				public void onStickerAccessesLoaded(RealmList<StickerAccess> stickerAccesses){
					if(stickerManager.needUpdateAccesses(stickerAccesses)){
						stickerManager.setStickerAccesses(stickerAccesses);
						stickerManager.setValidStickerSetNames();
						mView.updateSticker();
					}
				}
			}, new Action1<Throwable>() {
				@Override
				public void call(Throwable throwable) {
					onStickerAccessesError(throwable);
				}
				public void onStickerAccessesError(Throwable e){
					if (e instanceof RequestError) {
						RequestError error = (RequestError) e;
						switch (error.getCode()) {
							case RE_LOGIN:
								mView.relogin();
								break;
							case RETRY:
							case CANCEL:
								break;
							default:
								mView.showError(error.getMessage());
								break;
						}
					} else
						mView.showError("local_error");

					AppUtils.printStackTrace(e);
				}
			}));	
		}
	}
	
	
	public abstract void changePrivacy(String privacy);
	
	/**
	 * Records that a photo attachment is wanted before the view checks the photo permission.
	 */
	void requestPhotoPermission(){
		isPhotoAttachment = true;
		mView.checkPhotoPermission();
	}
	
	/**
	 * Records that a file attachment is wanted before the view checks the file permission.
	 */
	void requestFilePermission(){
		isPhotoAttachment = false;
		mView.checkFilePermission();
	}
}
