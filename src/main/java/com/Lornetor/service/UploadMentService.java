/*
 * Uploads a post's attachments one at a time and then creates the post, showing progress in a
 * notification and broadcasting the outcome. onStartCommand either cancels, when the cancel extra
 * is true, or reads the post parameters and attachment JSON from the intent. Attachment URLs go
 * into queue. Each upload polls one URL and, on success, records the returned name, then either
 * starts the next upload or, once the queue is empty, joins the names into postParams and calls
 * uploadMent. Every request subscription goes into subscriptions, and cancel and stopService share
 * isServiceCancel and those subscriptions to stop pending work.
 */
package com.Lornetor.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.Lornetor.R;
import com.Lornetor.consts.Constants;
import com.Lornetor.model.File;
import com.Lornetor.model.Ment;
import com.Lornetor.model.Photo;
import com.Lornetor.model.TempFile;
import com.Lornetor.model.TempImage;
import com.Lornetor.model_list.Files;
import com.Lornetor.model_list.Photos;
import com.Lornetor.observer.UploadObservable;
import com.Lornetor.params.PostParams;
import com.Lornetor.request_client.ProgressListener;
import com.Lornetor.request_client.RequestError;
import com.Lornetor.request_client.service.FileService;
import com.Lornetor.request_client.service.FileService_;
import com.Lornetor.request_client.service.PhotoService;
import com.Lornetor.request_client.service.PhotoService_;
import com.Lornetor.request_client.service.PostService;
import com.Lornetor.request_client.service.PostService_;
import com.Lornetor.service.queue.GlobalQueue;
import com.Lornetor.service.queue.GlobalQueue_;
import com.Lornetor.utils.AppUtils;
import com.Lornetor.utils.CLog;
import com.Lornetor.utils.RequestUtils;
import com.Lornetor.utils.validator.Validation;
import com.Lornetor.view.ment.detail.MentActivity_;
import com.google.gson.Gson;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingQueue;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class UploadMentService extends Service {

	protected boolean hasFiles;
	protected boolean hasPhotos;
	protected boolean needShowToast;
	protected boolean isComplete;
	protected boolean isServiceCancel;

	public static final String NEED_COMPLETE_TOAST = "need_complete_toast";
	protected final String CANCEL = "cancel";
	public static final String FILES = "files";
	public static final String PHOTOS = "photos";

	protected GlobalQueue globalQueue;

	protected NotificationManager mNM;
	protected RemoteViews remoteView;
	protected NotificationCompat.Builder builder;

	protected PostParams postParams;

	protected CompositeSubscription subscriptions;
	protected FileService fileService;
	protected PhotoService photoService;
	protected PostService postService;

	@Override
	public void onCreate() {

		CLog.e("UploadMentService onCreate in china");

		mNM = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// queue and attachmentNames are declared further down and are created here once per
		// service instance.
		queue = new LinkedBlockingQueue<String>();
		attachmentNames = new ArrayList<String>();
		globalQueue = GlobalQueue_.getInstance_(getApplicationContext());
		postParams = new PostParams();
		subscriptions = new CompositeSubscription();
		fileService = FileService_.getInstance_(this);
		photoService = PhotoService_.getInstance_(this);
		postService = PostService_.getInstance_(this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		CLog.e("UploadMentService onStartCommand");
		AppUtils.printInent(intent);

		// This extra arrives through the PendingIntent from getCancelPendingIntent when the user
		// taps the progress notification.
		if (intent.getBooleanExtra(CANCEL, false)) {

			Toast.makeText(getApplicationContext(),
					R.string.toast_write_post_cancel_upload, Toast.LENGTH_SHORT)
					.show();
			cancel(false);
		} else {
			init(intent);
		}
		return START_NOT_STICKY;
	}

	private void init(Intent intent) {

		CLog.e("init !!!! intent : " + intent.toString());

		// Replaces the empty PostParams made in onCreate with the JSON from the params extra.
		postParams = new Gson().fromJson(intent.getStringExtra("params"),
				PostParams.class);
		needShowToast = intent.getBooleanExtra(NEED_COMPLETE_TOAST, false);

		if (hasAttachment(intent)) {

			// The builder is only set when attachments exist, and setStatus needs it. Progress
			// only comes from attachment uploads, so the post-only path never touches it.
			builder = globalQueue.getNotificationBuilder(globalQueue
					.getCurrentNotiId());
			builder.setContentIntent(getCancelPendingIntent());

			// setQueues must run before the upload starts, because the upload methods poll queue.
			setQueues(intent);
			startUploadAttachments(intent);

		} else {
			uploadMent();
		}
	}

	@Override
	public void onDestroy() {

		CLog.e("onDestroy on UploadMentService");

		// Only an unfinished, uncancelled upload is cancelled here. cancel(true) keeps stopService
		// from calling stopSelf on a service that is already being destroyed.
		if (!isComplete && !isServiceCancel) {
			Toast.makeText(getApplicationContext(),
					R.string.toast_write_post_cancel_upload, Toast.LENGTH_SHORT)
					.show();
			cancel(true);
		}
		super.onDestroy();
		globalQueue.finish();
	}

	private void startUploadAttachments(Intent intent) {
		// Photos take precedence: when both extras are present, only photos are queued and
		// uploaded, matching setQueues.
		if (Validation.isNotEmpty(intent.getStringExtra(PHOTOS))) {
			uploadPhotos();
		} else if (Validation.isNotEmpty(intent.getStringExtra(FILES))) {
			uploadFiles();
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	private boolean hasAttachment(Intent intent) {

		hasPhotos = Validation.isNotEmpty(intent.getStringExtra(PHOTOS));
		hasFiles = Validation.isNotEmpty(intent.getStringExtra(FILES));
		return hasPhotos || hasFiles;
	}

	protected PendingIntent getCancelPendingIntent() {

		Intent intent = new Intent("com.classtong.service.ment_upload_service");
		// The request code is the current notification id, and FLAG_UPDATE_CURRENT replaces the
		// extras of a matching earlier PendingIntent.
		intent.putExtra(CANCEL, true);
		return PendingIntent.getService(this, globalQueue.getCurrentNotiId(),
				intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}

	/**
	 * URLs still waiting to upload; its size drives the count shown in the notification.
	 */
	protected LinkedBlockingQueue<String> queue;
	/**
	 * Server-returned names in upload order, joined by commas into the post parameters.
	 */
	protected ArrayList<String> attachmentNames;
	/**
	 * Last percent shown, used to skip redundant notification updates.
	 */
	protected int mPercent;
	/**
	 * Total attachments queued for this post.
	 */
	protected int attachedSize;

	private void uploadMent() {

		if (isServiceCancel) {
			return;
		}

		// Adding the subscription lets stopService drop its callbacks with a single unsubscribe.
		subscriptions.add(RequestUtils
				.apply(postService.newUploadMent(postParams.toSerialize()))
				.subscribe(new Action1() {

					void onMentUploaded(Ment ment) {

						// Removes the progress notification before the completion one is posted.
						mNM.cancel(globalQueue.getCurrentNotiId());

						// A completion notification is only posted when attachments were uploaded.
						if (!attachmentNames.isEmpty()) {

							NotificationCompat.Builder todoNotifyBuilder = new NotificationCompat.Builder(
									UploadMentService.this);
							Intent todoIntent;

							// With a server id, the notification opens the post detail screen
							// carrying the Ment; without one, it falls back to an intent with the
							// noticeboard tab action.
							if (Validation.isNotEmpty(ment.getId())) {

								CLog.e("ment.getId() : " + ment.getId());
								todoIntent = new Intent(UploadMentService.this,
										MentActivity_.class);
								todoIntent.putExtra("ment", ment);

							} else {

								todoIntent = new Intent(
										Constants.ACTION_NOTICEBOARD_TAB);
							}
							PendingIntent pendingIntent = PendingIntent
									.getActivity(
											UploadMentService.this,
											globalQueue.getCurrentNotiId(),
											todoIntent,
											PendingIntent.FLAG_UPDATE_CURRENT);

							todoNotifyBuilder.setTicker(null);
							todoNotifyBuilder
									.setContentTitle(getString(
											R.string.message_device_notice_n_upload,
											getString(R.string.lornetor)));
							todoNotifyBuilder.setContentText(getString(R.string.message_device_notice_upload_complete));
							todoNotifyBuilder
									.setContentIntent(pendingIntent);
							todoNotifyBuilder.setAutoCancel(true);
							todoNotifyBuilder.setOngoing(false);
							todoNotifyBuilder
									.setSmallIcon(R.drawable.statusbaricon);

							// The id comes from a generated six-digit string, not the queue's
							// notification id, so this notification is separate from the one
							// cancelled above.
							mNM.notify(
									Integer.parseInt(AppUtils
											.generateDigit(6)),
									todoNotifyBuilder.build());
						}

						// Receivers get the created post as JSON under the post extra.
						sendIntentToSendToObsever(
								UploadObservable.State.UPLOAD_COMPLETE,
								new Gson().toJson(ment));

						if (needShowToast) {
							Toast.makeText(UploadMentService.this,
									getString(R.string.toast_post_shared),
									Toast.LENGTH_SHORT).show();
						}
						// Set before stopping, so that onDestroy does not show the cancel toast or
						// call cancel.
						isComplete = true;
						stopService(false);
					}

					@Override
					public void call(Object result) {
						onMentUploaded((Ment) result);
					}
				}, new Action1<Throwable>() {

					void onUploadError(Throwable t) {

						// Session-refresh errors show the refresh message, CANCEL and RETRY stay
						// silent, other request errors show their message unless already
						// cancelled, and any other Throwable shows the local error message.
						if (t instanceof RequestError) {

							RequestError e = (RequestError) t;
							switch (e.getCode()) {
							case RE_LOGIN:
								String message = RequestUtils.getMessage(
										"refresh_error",
										UploadMentService.this
												.getApplicationContext());
								Toast.makeText(
										UploadMentService.this
												.getApplicationContext(),
										message, Toast.LENGTH_SHORT).show();
								break;
							case CANCEL:
							case RETRY:
								break;
							default:
								if (!isServiceCancel) {

									String msg = e.getMessage();
									Toast.makeText(
											UploadMentService.this
													.getApplicationContext(),
											msg, Toast.LENGTH_SHORT).show();
								}
								break;
							}

						} else {

							String message = RequestUtils.getMessage(
									"local_error",
									UploadMentService.this
											.getApplicationContext());
							Toast.makeText(getApplicationContext(), message,
									Toast.LENGTH_SHORT).show();
						}

						// Every error path ends here, so one failure aborts the whole post.
						cancel(false);
					}

					@Override
					public void call(Throwable e) {
						onUploadError(e);
					}
				}));
	}

	protected ProgressListener listener = new ProgressListener() {

		@Override
		public void onProgress(int percent) {

			// The notification only updates when the percent changes. With 3 attachments, polling
			// the first leaves 2 in the queue, so it shows 1 of 3 while the first uploads.
			if (mPercent != percent && !isServiceCancel) {
				mPercent = percent;
				setStatus(mPercent, attachedSize - queue.size(), attachedSize);
			}
		}
	};

	protected void setStatus(int percent, int count, int total) {

		// Builds before Ice Cream Sandwich put the percent in the title text; later builds use a
		// progress bar scaled to 100.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			builder.setContentTitle(getString(
					R.string.message_device_notice_n_upload_progess,
					getString(R.string.lornetor), percent));
			builder.setContentText(getString(
					R.string.message_post_upload_attachment_progess, count,
					total));

		} else {
			builder.setProgress(100, percent, false);
			builder.setContentText(getString(
					R.string.message_post_uploading_attachment_ginger_android,
					count, total));
		}

		mNM.notify(globalQueue.getCurrentNotiId(), builder.build());
	}

	protected void uploadFiles() {

		if (isServiceCancel) {
			return;
		}
		final String attachmentUrl = queue.poll();
		// Reset so the next attachment's first percent is shown even if it equals the last one
		// reported.
		mPercent = 0;
		subscriptions
				.add(RequestUtils
						.apply(fileService.uploadFile(postParams.getOwner()
								.getId(), attachmentUrl,
								new WeakReference<Context>(
										getApplicationContext()), listener))
						.subscribe(new Action1() {

							void onFileUploaded(TempFile file) {

								// Files record the returned path and photos record the returned
								// file name.
								attachmentNames.add(file.getFilePath());
								if (queue.isEmpty()) {

									// Names "a" and "b" become "a,b".
									String postFileNames = TextUtils
											.join(",",
													attachmentNames
															.toArray(new String[attachmentNames
																	.size()]));
									postParams.setFiles(postFileNames);

									uploadMent();

								} else {

									// The next upload starts only after this one succeeds, so
									// attachments go up strictly in sequence.
									uploadFiles();
								}
							}

							@Override
							public void call(Object result) {
								onFileUploaded((TempFile) result);
							}
						}, new Action1<Throwable>() {

							void onUploadError(Throwable t) {

								if (t instanceof RequestError) {

									RequestError e = (RequestError) t;
									switch (e.getCode()) {
									case RE_LOGIN:
										String message = RequestUtils
												.getMessage(
														"refresh_error",
														UploadMentService.this
																.getApplicationContext());
										Toast.makeText(
												UploadMentService.this
														.getApplicationContext(),
												message, Toast.LENGTH_SHORT)
												.show();
										break;
									case RETRY:
									case CANCEL:
										break;
									default:
										if (!isServiceCancel) {

											String msg = e.getMessage();
											Toast.makeText(
													UploadMentService.this
															.getApplicationContext(),
													msg, Toast.LENGTH_SHORT)
													.show();
										}
										break;
									}

								} else {

									String message = RequestUtils.getMessage(
											"local_error",
											UploadMentService.this
													.getApplicationContext());
									Toast.makeText(
											UploadMentService.this
													.getApplicationContext(),
											message, Toast.LENGTH_SHORT).show();
								}

								// As with the post upload, any failure cancels the whole service.
								cancel(false);
							}

							@Override
							public void call(Throwable e) {
								onUploadError(e);
							}
						}));

	}

	protected void uploadPhotos() {

		if (isServiceCancel) {
			return;
		}

		final String attachmentUrl = queue.poll();
		// Photos pass a weak reference to the service itself, while files pass the application
		// context.
		final WeakReference<Context> context = new WeakReference<Context>(this);
		mPercent = 0;
		subscriptions
				.add(RequestUtils
						.apply(photoService.uploadPhoto(postParams.getOwner()
								.getId(), attachmentUrl, context, listener))
						.subscribe(new Action1() {

							void onPhotoUploaded(TempImage file) {

								CLog.e("temp file : " + file.toString());

								attachmentNames.add(file.getFileName());
								if (queue.isEmpty()) {

									String postFileNames = TextUtils
											.join(",",
													attachmentNames
															.toArray(new String[attachmentNames
																	.size()]));
									postParams.setPhotos(postFileNames);
									uploadMent();

								} else {

									uploadPhotos();
								}
							}

							@Override
							public void call(Object result) {
								onPhotoUploaded((TempImage) result);
							}

						}, new Action1<Throwable>() {

							void onUploadError(Throwable t) {

								if (t instanceof RequestError) {

									RequestError e = (RequestError) t;
									switch (e.getCode()) {
									case RE_LOGIN:
										String message = RequestUtils
												.getMessage(
														"refresh_error",
														UploadMentService.this
																.getApplicationContext());
										Toast.makeText(
												UploadMentService.this
														.getApplicationContext(),
												message, Toast.LENGTH_SHORT)
												.show();
										break;
									case RETRY:
									case CANCEL:
										break;
									default:
										if (!isServiceCancel) {
											String msg = e.getMessage();
											Toast.makeText(
													UploadMentService.this
															.getApplicationContext(),
													msg, Toast.LENGTH_SHORT)
													.show();
										}
										break;
									}

								} else {

									String message = RequestUtils.getMessage(
											"local_error",
											UploadMentService.this
													.getApplicationContext());
									Toast.makeText(
											UploadMentService.this
													.getApplicationContext(),
											message, Toast.LENGTH_SHORT).show();
								}
								cancel(false);
							}

							@Override
							public void call(Throwable e) {
								onUploadError(e);
							}
						}));
	}

	private void setQueues(Intent intent) {

		// Cleared first so that leftovers from an earlier start command on the same instance are
		// not uploaded again.
		queue.clear();
		attachmentNames.clear();
		attachedSize = 0;

		if (Validation.isNotEmpty(intent.getStringExtra(PHOTOS))) {

			String items = intent.getStringExtra(PHOTOS);
			for (Photo photo : new Gson()
					.fromJson(items, Photos.class)) {
				queue.add(photo.getUrl());
				attachedSize++;
			}

		} else if (Validation.isNotEmpty(intent.getStringExtra(FILES))) {

			String items = intent.getStringExtra(FILES);
			for (File file : new Gson().fromJson(items,
					Files.class)) {
				queue.add(file.getUrl());
				attachedSize++;
			}
		}
	}

	protected void cancel(boolean isOnDestroy) {

		// Set first so that callbacks already in flight and pending uploads return early.
		isServiceCancel = true;
		if (!globalQueue.isQueueEmpty()) {
			mNM.cancel(globalQueue.getCurrentNotiId());
		}

		// Clears every notification this app has posted, not only the progress one.
		mNM.cancelAll();
		stopService(isOnDestroy);
		// Receivers get CANCEL_UPLOAD with a null post extra.
		sendIntentToSendToObsever(UploadObservable.State.CANCEL_UPLOAD, null);
	}

	protected void stopService(boolean isOnDestroy) {
		subscriptions.unsubscribe();
		CLog.e("stopService : " + isServiceCancel);
		// Inside onDestroy the service is already stopping, so stopSelf is skipped.
		if (!isOnDestroy) {
			stopSelf();
		}
	}

	protected void sendIntentToSendToObsever(UploadObservable.State state, String message) {

		// The state extra carries the UploadObservable.State, and the post extra carries the post
		// JSON or null.
		Intent intent = new Intent("com.classtong.observe.ment_upload_receiver");
		intent.putExtra("state", state);
		intent.putExtra("post", message);
		sendBroadcast(intent);
	}
}
