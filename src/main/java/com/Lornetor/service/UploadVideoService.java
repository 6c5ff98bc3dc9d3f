/*
 * Runs one post-with-video upload as a background service: the start intent carries the post
 * parameters and a video list as JSON, and the head of the queue is thumbnailed, encoded, uploaded
 * as a temporary file, and then attached to a newly created post. Each stage starts from the
 * previous stage's success callback, so the order is always encode, then temp upload, then post
 * upload. Progress is shown on the notification that the shared global queue owns. Every failure
 * path, the notification tap and an unexpected destroy all go through cancel(), which sets the
 * cancel flag that the later callbacks check. Both outcomes are broadcast to observers.
 */
package com.Lornetor.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.os.IBinder;
import android.provider.MediaStore;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

import com.Lornetor.R;
import com.Lornetor.consts.Constants;
import com.Lornetor.consts.enums.Action;
import com.Lornetor.consts.enums.Category;
import com.Lornetor.encoder.VideoEncoder;
import com.Lornetor.model.Ment;
import com.Lornetor.model.TempVideo;
import com.Lornetor.model.Video;
import com.Lornetor.model_list.Videos;
import com.Lornetor.observer.UploadObservable;
import com.Lornetor.params.PostParams;
import com.Lornetor.request_client.ProgressListener;
import com.Lornetor.request_client.RequestError;
import com.Lornetor.request_client.service.PostService;
import com.Lornetor.request_client.service.PostService_;
import com.Lornetor.request_client.service.VideoService;
import com.Lornetor.request_client.service.VideoService_;
import com.Lornetor.service.queue.GlobalQueue;
import com.Lornetor.service.queue.GlobalQueue_;
import com.Lornetor.session.Session;
import com.Lornetor.tracker.ExtendedEventTracker_;
import com.Lornetor.utils.AppUtils;
import com.Lornetor.utils.CLog;
import com.Lornetor.utils.FileUtils;
import com.Lornetor.utils.RequestUtils;
import com.Lornetor.utils.cache.CountryCache;
import com.Lornetor.utils.validator.Validation;
import com.Lornetor.view.ment.detail.MentActivity_;
import com.google.gson.Gson;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingQueue;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class UploadVideoService extends Service {

	/**
	 * Supplies the notification id and builder for the current upload; onDestroy calls finish() on
	 * it.
	 */
	private GlobalQueue globalQueue;
	private NotificationCompat.Builder builder;
	private NotificationManager mNM;

	/**
	 * Holds the local URLs of the videos still to be encoded; setQueues fills it and encodeVideo
	 * takes from its head.
	 */
	private LinkedBlockingQueue<String> queue;
	/**
	 * Server file names returned by temp uploads; a completion notification is posted only when
	 * this is non-empty.
	 */
	private ArrayList<String> attachmentNames;

	private PostService postService;
	private VideoService videoService;
	
	private PostParams postParams;
	private CompositeSubscription subscriptions;

	private final String CANCEL = "cancel";
	private VideoEncoder encoder;

	/**
	 * Last upload percent shown, so the notification is redrawn only when the value changes.
	 */
	private int mPercent;
	/**
	 * Number of videos in the current request, used as the total in the "n of m" progress text.
	 */
	private int attachedSize;

	/**
	 * Length of the encoded video in whole seconds, read after encoding and reported in minutes
	 * once the post succeeds.
	 */
	private long duration;

	/**
	 * Set only after the post upload succeeds, so that onDestroy can tell a finished upload from
	 * an interrupted one.
	 */
	private boolean isComplete;
	/**
	 * Set by cancel(); each asynchronous callback checks it, so late results from the encoder or
	 * network are ignored after cancelling.
	 */
	private boolean isServiceCancel;

	private boolean needShowToast;
	
	@Override
	public void onCreate() {
		CLog.e("UploadVideoService onCreate in china");

		mNM = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		queue = new LinkedBlockingQueue<>();
		attachmentNames = new ArrayList<>();

		globalQueue = GlobalQueue_.getInstance_(getApplicationContext());
		postParams = new PostParams();
		subscriptions = new CompositeSubscription();

		postService = PostService_.getInstance_(this);
		videoService = VideoService_.getInstance_(this);
	}

	@Override
	public int onStartCommand(final Intent intent, int flags, int startId) {
		CLog.e("UploadVideoService onStartCommand");
		AppUtils.printInent(intent);

		// A start intent with the cancel extra comes from the notification's content intent (see
		// getCancelPendingIntent), not from a new upload request.
		if (intent.getBooleanExtra(CANCEL, false)) {
			CLog.e("UploadVideoService onStartCommand cancel extra");
			Toast.makeText(getApplicationContext(), R.string.toast_write_post_cancel_upload, Toast.LENGTH_SHORT).show();
			cancel(false);
		} else {
			init(intent);
		}

		// Not sticky, so the system does not restart the service with a null intent after killing
		// it; this matters because the intent is read here without a null check.
		return START_NOT_STICKY;
	}

	private void init(Intent intent) {
		Gson gson = new Gson();
		// Replaces the empty PostParams made in onCreate with the values the caller serialized
		// under "params".
		postParams = gson.fromJson(intent.getStringExtra("params"), PostParams.class);
		needShowToast = intent.getBooleanExtra(NEED_COMPLETE_TOAST, false);

		builder = globalQueue.getNotificationBuilder(globalQueue.getCurrentNotiId());
		// Tapping the ongoing progress notification sends the cancel intent back to this service.
		builder.setContentIntent(getCancelPendingIntent());

		setQueues(intent);
		encodeVideo();
	}

	@Override
	public void onDestroy() {
		CLog.e("onDestroy on UploadVideoService");
		// When the system or a caller destroys the service mid-upload, the user is told and the
		// work is torn down; cancel(true) skips stopSelf because destruction is already under way.
		if (!isComplete && !isServiceCancel) {
			Toast.makeText(getApplicationContext(), R.string.toast_write_post_cancel_upload, Toast.LENGTH_SHORT).show();
			cancel(true);
		}
		super.onDestroy();
		globalQueue.finish();
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	public static final String VIDEOS = "videos";
	public static final String NEED_COMPLETE_TOAST = "need_complete_toast";

	// encoder
	private void encodeVideo() {
		CLog.e("encodeVideo : serviceCancel : " + isServiceCancel);
		if (!isServiceCancel) {
			// Only the head of the queue is encoded here; poll returns null on an empty queue, and
			// a null path then leaves the thumbnail null.
			String videoUrl = queue.poll();

			Bitmap b = null;
			try {
				// The thumbnail works as a format check as well as a source of the frame size and
				// aspect ratio. A file that cannot be decoded gives null, and an out-of-memory
				// error is caught, so both end in the incorrect-format branch below.
				b = ThumbnailUtils.createVideoThumbnail(videoUrl, MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);
				CLog.e("bitmap for video width : " + b.getWidth());
				CLog.e("bitmap for video height : " + b.getHeight());
			} catch (OutOfMemoryError | NullPointerException e) {
				AppUtils.printStackTrace(e);
			}

			CLog.e("encodeVideo : bitmap : " + String.valueOf(b == null));

			if (b == null) {
				if (!isServiceCancel) {
					Toast.makeText(getApplicationContext(), R.string.toast_write_post_attach_incorrect_file_format, Toast.LENGTH_SHORT).show();
					mNM.cancel(globalQueue.getCurrentNotiId());
				}

				cancel(false);
			} else {
				CLog.e("video encode start");
				// Shows the encoding notification at 0% before the encoder reports any progress.
				setVideoStatus(0);

				encoder = videoService.encodeVideo(videoUrl, FileUtils.getAspect(b), b.getWidth(), b.getHeight(), getApplicationContext(), new VideoService.Handler() {
					@Override
					public <T> void onSuccess(T t) {
						CLog.e("video encode success");
						if (isServiceCancel) {
							CLog.e("isCancelled");
						} else {
							// 성공
							MediaMetadataRetriever retriever = new MediaMetadataRetriever();
							// Reads the duration from the encoded output file, not the source.
							// METADATA_KEY_DURATION is in milliseconds, so 95400 becomes 95
							// seconds after integer division.
							retriever.setDataSource(((File) t).getAbsolutePath());

							String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
							retriever.release();
							long timeInMillisec = Long.parseLong(time);
							duration = timeInMillisec / 1000;

							CLog.e("encoded Video, duration : "+ duration);

							uploadVideo((File) t);
						}
					}

					@Override
					public void onFail(int errorCode, String message) {
						CLog.e("ffmpeg onFailed code : " + errorCode + ", msg : " + message);
						if (!isServiceCancel) {
							Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
							mNM.cancel(globalQueue.getCurrentNotiId());
						}

						cancel(false);
					}

					@Override
					public void onProgress(int p) {
						if (!isServiceCancel) {
							setVideoStatus(p);
						} else {
							// An encoder progress event after cancelling calls cancel again, which
							// stops the encoder through stopService.
							cancel(false);
						}
					}
				});
			}
		}
	}

	// upload temp video
	private void uploadVideo(File file) {
		if (!isServiceCancel) {
			// upload start
			WeakReference<Context> weakContext = new WeakReference<>(getApplicationContext());
			// Resets the last shown percent, so the first progress event from the upload always
			// updates the notification.
			mPercent = 0;

			CountryCache.with(this);
			Session.with(this);

			subscriptions.add(RequestUtils.apply(videoService.uploadTempVideo(postParams.getOwner().getId(), file, weakContext, listener)).subscribe(new Action1<TempVideo>() {
				@Override
				public void call(TempVideo video) {
					onTempVideoUploaded(video);
				}

				public void onTempVideoUploaded(TempVideo video) {
					// upload temp video success
					CLog.e("uploadTempVideo success");
					// The name is recorded even when cancelled, but the post is created only if
					// the service is still active.
					attachmentNames.add(video.getFileName());

					if (!isServiceCancel) {
						//업로드 시작
						postParams.setVideos(video.getFileName());
						uploadMent();
					}
				}
			}, new Action1<Throwable>() {
				@Override
				public void call(Throwable throwable) {
					onTempVideoUploadError(throwable);
				}

				public void onTempVideoUploadError(Throwable e) {
					AppUtils.printStackTrace(e);
					if (e instanceof RequestError) {
						RequestError error = (RequestError) e;
						// Re-login errors show the refresh message, cancel and retry errors are
						// silent, and any other server error shows its own message unless the user
						// already cancelled. Every branch then cancels the service.
						switch (error.getCode()) {
							case RE_LOGIN:
								String refreshErrorMessage = RequestUtils.getMessage("refresh_error", getApplicationContext());
								Toast.makeText(getApplicationContext(), refreshErrorMessage, Toast.LENGTH_SHORT).show();
								break;
							case CANCEL:
							case RETRY:
								break;
							default:
								if (!isServiceCancel) {
									String message = error.getMessage();
									Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
								}
								break;
						}
					} else {
						String localErrorMessage = RequestUtils.getMessage("local_error",getApplicationContext());
						Toast.makeText(getApplicationContext(), localErrorMessage, Toast.LENGTH_SHORT).show();
					}

					cancel(false);
				}
			}));
		}
	}

	// upload ment
	private void uploadMent() {
		if (!isServiceCancel) {
			subscriptions.add(RequestUtils.apply(postService.newUploadMent(postParams.toSerialize())).subscribe(new Action1<Ment>() {
				@Override
				public void call(Ment ment) {
					onMentUploaded(ment);
				}

				public void onMentUploaded(Ment ment) {
					// upload ment success
					mNM.cancel(globalQueue.getCurrentNotiId());

					if (!attachmentNames.isEmpty()) {
						NotificationCompat.Builder builder = new NotificationCompat.Builder(UploadVideoService.this);

						Intent intent;
						PendingIntent pendingIntent;

						// A post with an id opens its detail screen; without one, the notification
						// opens the noticeboard tab action instead.
						if (Validation.isNotEmpty(ment.getId())) {
							CLog.e("ment.getId() : " + ment.getId());
							intent = new Intent(UploadVideoService.this, MentActivity_.class);
							intent.putExtra("ment", ment);
						} else {
							intent = new Intent(Constants.ACTION_NOTICEBOARD_TAB);
						}

						// FLAG_UPDATE_CURRENT replaces the extras of any pending intent already
						// registered under the same request code, so the newest post is opened.
						pendingIntent = PendingIntent.getActivity(UploadVideoService.this, globalQueue.getCurrentNotiId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);

						builder.setTicker(null);
						builder.setContentTitle(getString(R.string.message_device_notice_n_upload, getString(R.string.lornetor)));
						builder.setContentText(getString(R.string.message_device_notice_upload_complete));

						builder.setContentIntent(pendingIntent);
						builder.setAutoCancel(true);
						builder.setOngoing(false);
						builder.setSmallIcon(R.drawable.statusbaricon);

						// A random six-digit id keeps the completion notification apart from the
						// progress id just cancelled, so it stays in place.
						int id = Integer.parseInt(AppUtils.generateDigit(6));
						mNM.notify(id, builder.build());
					}

					sendIntentToSendToObsever(UploadObservable.State.UPLOAD_COMPLETE, new Gson().toJson(ment));

					if (needShowToast) {
						Toast.makeText(UploadVideoService.this, getString(R.string.toast_post_shared), Toast.LENGTH_SHORT).show();
					}

					// 업로드 완료
					isComplete = true;
					// isComplete is set before stopping, so the onDestroy that follows stopSelf
					// does not treat this as a cancellation.
					stopService(false);

					// Reports the video length in minutes rounded up; for example, 95 seconds
					// gives ceil(95 / 60f) = ceil(1.58) = 2.
					ExtendedEventTracker_.getInstance_(getApplicationContext()).sendEvent(Category.POST.value(), Action.ADD_VIDEO.value(), "", (long)Math.ceil(duration / 60f));
				}
			}, new Action1<Throwable>() {
				@Override
				public void call(Throwable throwable) {
					onMentUploadError(throwable);
				}

				public void onMentUploadError(Throwable e) {
					AppUtils.printStackTrace(e);
					if (e instanceof RequestError) {
						RequestError error = (RequestError) e;
						// Handles errors the same way as the temp-upload step: session errors,
						// silent cancel or retry, otherwise the server message, then cancel.
						switch (error.getCode()) {
							case RE_LOGIN:
								String refreshErrorMessage = RequestUtils.getMessage("refresh_error", getApplicationContext());
								Toast.makeText(getApplicationContext(), refreshErrorMessage, Toast.LENGTH_SHORT).show();
								break;
							case CANCEL:
							case RETRY:
								break;
							default:
								if (!isServiceCancel) {
									String message = error.getMessage();
									Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
								}
								break;
						}
					} else {
						String localErrorMessage = RequestUtils.getMessage("local_error", getApplicationContext());
						Toast.makeText(getApplicationContext(), localErrorMessage, Toast.LENGTH_SHORT).show();
					}

					cancel(false);
				}
			}));
		}
	}

	/**
	 * Resets all per-request state before loading, so a new start command does not mix with an
	 * earlier one's queue, names or count.
	 */
	private void setQueues(Intent intent) {
		CLog.e("setQueue");
		queue.clear();
		attachmentNames.clear();
		attachedSize = 0;

		String videoListJson = intent.getStringExtra(VIDEOS);
		CLog.e("json : " + videoListJson);

		Videos videos = new Gson().fromJson(videoListJson, Videos.class);

		for (Video video : videos) {
			CLog.e("load video is null ? : " + (video == null));
			CLog.e("video url : " + video.getUrl());
			queue.add(video.getUrl());
			attachedSize++;
		}
	}

	/**
	 * Before Ice Cream Sandwich the percent goes into the title text; later versions draw a
	 * determinate progress bar out of 100 instead.
	 */
	protected void setStatus(int percent, int progress, int maxCount) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			builder.setContentTitle(getString(R.string.message_device_notice_n_upload_progess,getString(R.string.lornetor), percent));
			builder.setContentText(getString(R.string.message_post_upload_attachment_progess, progress, maxCount));
		} else {
			builder.setProgress(100, percent, false);
			builder.setContentText(getString(R.string.message_post_uploading_attachment_ginger_android,progress, maxCount));
		}
		mNM.notify(globalQueue.getCurrentNotiId(), builder.build());
	}

	/**
	 * Same version split as setStatus, but the text describes encoding; only the older layout
	 * includes the percent in the text.
	 */
	protected void setVideoStatus(int percent) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			builder.setContentTitle(getString(R.string.message_device_notice_n_upload,getString(R.string.lornetor)));
			builder.setContentText(getString(R.string.message_device_notice_encoding_video, percent));
		} else {
			builder.setProgress(100, percent, false);
			builder.setContentText(getString(R.string.message_device_notice_encoding_video));
		}

		mNM.notify(globalQueue.getCurrentNotiId(), builder.build());
	}
	
	/**
	 * Can run more than once, from onProgress callbacks and error handlers; each run clears all of
	 * this app's notifications, stops work and broadcasts CANCEL_UPLOAD again.
	 */
	protected void cancel(boolean isDestroying) {
		isServiceCancel = true;

		if (!globalQueue.isQueueEmpty()) {
			mNM.cancel(globalQueue.getCurrentNotiId());
		}
		mNM.cancelAll();

		stopService(isDestroying);
		sendIntentToSendToObsever(UploadObservable.State.CANCEL_UPLOAD, null);
	}

	protected void stopService(boolean isDestroying) {
		// A CompositeSubscription that has been unsubscribed also unsubscribes anything added
		// later, so no further request results reach the callbacks after this point.
		subscriptions.unsubscribe();
		if (encoder != null) {
			encoder.stop();
		}

		// stopSelf is skipped while destroying, because onDestroy is already running.
		if (!isDestroying) {
			stopSelf();
		}
	}
	
	/**
	 * Broadcasts the upload state to observers, with the created post as JSON on completion or
	 * null on cancellation.
	 */
	protected void sendIntentToSendToObsever(UploadObservable.State state, String post) {
		Intent intent = new Intent("com.classtong.observe.ment_upload_receiver");
		intent.putExtra("state", state);
		intent.putExtra("post", post);

		sendBroadcast(intent);
	}
	
	private PendingIntent getCancelPendingIntent() {
		Intent intent = new Intent("com.lornetor.service.video_upload_service");
		intent.putExtra(CANCEL, true);
		// Uses the current notification id as the request code, so each upload's cancel intent is
		// registered separately.
		return PendingIntent.getService(this, globalQueue.getCurrentNotiId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}

	private ProgressListener listener = new ProgressListener() {
		@Override
		public void onProgress(int progress) {
			if (mPercent != progress && !isServiceCancel) {
				mPercent = progress;
				// The finished count is the total minus what is still queued; with one video
				// polled from a queue of one, this reads 1 of 1.
				setStatus(mPercent, attachedSize - queue.size(), attachedSize);
			}

			// A progress event that arrives after cancelling calls cancel again, which
			// unsubscribes the request that is still running.
			if (isServiceCancel) {
				cancel(false);
			}
		}
	};
}
