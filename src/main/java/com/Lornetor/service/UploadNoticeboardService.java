/*
 * Posts a noticeboard entry in the background, first uploading its attachments when there are any.
 * onStartCommand parses the JSON params; with attachments it fills a queue of file URLs and
 * uploads them one after another, collecting the returned server paths. Once the last file is
 * done, the paths are joined into the params and uploadNoticeboard sends the post. Progress,
 * completion and cancellation are shown in a notification and broadcast to observers. A cancel
 * intent, sent when the progress notification is tapped, or any failure sets isCancel, which stops
 * the chain and ends the service.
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
import android.widget.Toast;

import com.Lornetor.R;
import com.Lornetor.consts.Constants;
import com.Lornetor.model.File;
import com.Lornetor.model.Noticeboard;
import com.Lornetor.model.TempFile;
import com.Lornetor.model_list.Files;
import com.Lornetor.params.NoticeboardParams;
import com.Lornetor.request_client.ProgressListener;
import com.Lornetor.request_client.RequestError;
import com.Lornetor.request_client.service.FileService;
import com.Lornetor.request_client.service.FileService_;
import com.Lornetor.request_client.service.NoticeboardService;
import com.Lornetor.request_client.service.NoticeboardService_;
import com.Lornetor.service.queue.GlobalQueue;
import com.Lornetor.service.queue.GlobalQueue_;
import com.Lornetor.utils.AppUtils;
import com.Lornetor.utils.CLog;
import com.Lornetor.utils.RequestUtils;
import com.Lornetor.utils.validator.Validation;
import com.google.gson.Gson;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingQueue;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class UploadNoticeboardService extends Service{
	public static final String URL = "url";
	public static final String PARAMS = "params";
	/**
	 * Extra key for the cancel flag; getCancelPendingIntent sets it to true and onStartCommand
	 * reads it to choose between cancelling and starting an upload.
	 */
	private final String CANCEL = "cancel";
	
	NotificationManager mNM;
	
	/**
	 * URLs of attachments not yet sent. One is polled before each upload, so its size is the
	 * number still waiting once the current file has started.
	 */
	private LinkedBlockingQueue<String> queue;
	/**
	 * Server file paths returned for each finished upload, in upload order; they are joined into
	 * the post's files field.
	 */
	private ArrayList<String> attachmentNames;
	/**
	 * Total attachments queued by setQueues; the progress counter compares it with the queue size.
	 */
	private int attachedSize;
	private NotificationCompat.Builder mBuilder;
	/**
	 * Set only by cancel(). It is checked before each request and before error toasts, so a
	 * running chain starts no further upload once it is set.
	 */
	private boolean isCancel;
	/**
	 * Last percent reported for the current file; reset to 0 before each file so onProgress
	 * reports that file from the start.
	 */
	private int mPercent;
	private NoticeboardParams mParams;

	GlobalQueue globalQueue;
	
	NoticeboardService noticeboardService;
	
    /**
     * Every request subscription is added here so stopService can drop all of them with one
     * unsubscribe.
     */
    protected CompositeSubscription subscriptions;
    
	@Override
	public void onCreate() {
		mNM = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		queue = new LinkedBlockingQueue<String>();
		attachmentNames = new ArrayList<String>();
		globalQueue = GlobalQueue_.getInstance_(getApplicationContext());
		subscriptions = new CompositeSubscription();
		fileService = FileService_.getInstance_(getApplicationContext());
		noticeboardService = NoticeboardService_.getInstance_(this);
	}
	
	@Override
	public int onStartCommand(final Intent intent, int flags, int startId) {
		AppUtils.printInent(intent);
		boolean cancel = intent.getBooleanExtra(CANCEL, false);
		if(cancel){
			if(!globalQueue.isQueueEmpty()){
				mNM.cancel(globalQueue.getCurrentNotiId());
			}
			
			// Clears the current upload's progress notification first, then every notification
			// this app has posted.
			mNM.cancelAll();
			Toast.makeText(getApplicationContext(), R.string.toast_write_post_cancel_upload, Toast.LENGTH_SHORT).show();
			cancel();
		}
		else{
			String paramsJson = intent.getStringExtra(PARAMS);
			// Each start command replaces mParams; all later steps read this shared field rather
			// than the intent.
			mParams = new Gson().fromJson(paramsJson, NoticeboardParams.class);
			if(hasAttachment()){
				// Reuses the progress builder that the global queue holds for the current
				// notification id; tapping it sends the cancel intent below.
				mBuilder = globalQueue.getNotificationBuilder(globalQueue.getCurrentNotiId());
				mBuilder.setContentIntent(getCancelPendingIntent());
				// setQueues must run before uploadAttachments, which polls the queue it fills.
				setQueues();
				uploadAttachments();
			}
			else{
				uploadNoticeboard();
			}
		}
		
		// START_NOT_STICKY: if the process is killed, the system does not restart the service
		// until a new start command arrives.
		return START_NOT_STICKY;
	}
	
	private PendingIntent getCancelPendingIntent(){
		Intent cancelIntent = new Intent("com.classtong.service.noticeboard_upload_service");
		cancelIntent.putExtra(CANCEL, true);
		// A fixed request code of 0 with FLAG_UPDATE_CURRENT, so every call returns the same
		// PendingIntent with its extras refreshed.
		PendingIntent cancelPendingIntent = PendingIntent.getService(this, 0, cancelIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		return cancelPendingIntent;
	}

	@Override
	public void onDestroy() {
		CLog.e("onDestroy on UploadNoticeboardService");
		super.onDestroy();
		// Tells the global queue this service has ended, after the framework teardown in
		// super.onDestroy.
		globalQueue.finish();
	}

	private void setStatus(int percent, final int completed, final int total){
		// Before Ice Cream Sandwich the percent is written into the title text; later versions
		// draw a progress bar capped at 100.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH){
			mBuilder.setContentTitle(getString(R.string.message_device_notice_n_upload_progess,
					getString(R.string.lornetor), percent));
			mBuilder.setContentText(getString(R.string.message_post_upload_attachment_progess, 
					completed, total));
		}
		else{
			mBuilder.setProgress(100, percent, false);
			mBuilder.setContentText(getString(R.string.message_post_uploading_attachment_ginger_android
					,completed, total));
		}
		// Observers get the same numbers as the notification, with complete false and no post
		// JSON.
		sendToObserver(percent, completed, total, false, null);
		mNM.notify(globalQueue.getCurrentNotiId(), mBuilder.build());
	}
	
	private void sendToObserver(int percent, int completed, int total, boolean isComplete, String paramsJson){
		Intent noticeIntent = new Intent("com.classtong.observe.noticeboard_upload_receiver");
		noticeIntent.putExtra("percent", percent);
		noticeIntent.putExtra("current", completed);
		noticeIntent.putExtra("total", total);
		noticeIntent.putExtra("complete", isComplete);
		noticeIntent.putExtra("noticeboard", paramsJson);
		sendBroadcast(noticeIntent);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	private boolean hasAttachment(){
		// A non-empty attachments JSON string selects the upload-files-first path in
		// onStartCommand.
		return Validation.isNotEmpty(mParams.getAttachments());
	}
	
	private void uploadNoticeboard(){
		// A cancel that arrived during the last file upload prevents the post itself from being
		// sent.
		if(!isCancel){
			subscriptions.add(RequestUtils.apply(noticeboardService.newUploadNoticeboard(mParams)).
					subscribe(new Action1<Noticeboard>() {
						
						@Override
						public void call(Noticeboard noticeboard) {
							onNoticeboardUploaded(noticeboard);
						}
						
						public void onNoticeboardUploaded(Noticeboard noticeboard) {
							// Removes the progress notification before posting a separate
							// completion notice.
							mNM.cancel(globalQueue.getCurrentNotiId());
							NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(UploadNoticeboardService.this);
							Intent contentIntent = new Intent(Constants.ACTION_NOTICEBOARD_TAB);
							contentIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							PendingIntent mPendingIntent = PendingIntent.getActivity(UploadNoticeboardService.this, 0, contentIntent, PendingIntent.FLAG_UPDATE_CURRENT);
							mBuilder.setTicker(null);
							mBuilder.setContentTitle(getString(R.string.message_device_notice_n_upload,
									getString(R.string.lornetor)));
							mBuilder.setContentText(getString(R.string.message_device_notice_upload_complete));
							mBuilder.setContentIntent(mPendingIntent);
							mBuilder.setAutoCancel(true);
							mBuilder.setOngoing(false);
							mBuilder.setSmallIcon(R.drawable.statusbaricon);
							// Percent 100 with complete true and the saved post as JSON tells
							// observers the post succeeded.
							sendToObserver(100, 0, 0, true, new Gson().toJson(noticeboard));
							// The completion notice uses an id parsed from
							// AppUtils.generateDigit(6) instead of the progress notification id.
							mNM.notify(Integer.parseInt(AppUtils.generateDigit(6)), mBuilder.build());
							
							// isCancel is still false here, so stopService skips the -1
							// cancellation broadcast.
							stopService();
						}
					}, new Action1<Throwable>() {
						@Override
						public void call(Throwable e) {
							onNoticeboardUploadError(e);
						}
						public void onNoticeboardUploadError(Throwable e) {
							if(e instanceof RequestError){
								RequestError ex = (RequestError) e;
								// Re-login shows the refresh message, RETRY and CANCEL stay
								// silent, and other codes show the server message unless the user
								// already cancelled.
								switch (ex.getCode()) {
								case RE_LOGIN:
									String message = RequestUtils.getMessage("refresh_error", getApplicationContext());
									Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
									break;
								case RETRY:
									break;
								case CANCEL:
									break;
								default:
									if(!isCancel){
										Toast.makeText(getApplicationContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
									}
									break;
								}
							}
							else{
								String message = RequestUtils.getMessage("local_error", getApplicationContext());
								Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
							}
							// Every failure, silent or not, ends in cancel(), so observers receive
							// the -1 result and the service stops.
							cancel();
						}
					}));
		}
	}
	
	protected FileService fileService;
	
	public void uploadAttachments(){
		if(!isCancel){
			// Taken from the head of the queue before the request starts.
			String file = queue.poll();
			mPercent = 0;
			
			subscriptions.add(RequestUtils.apply(fileService.uploadFile(mParams.getClassId(), file, 
					new WeakReference<Context>(getApplicationContext()), listener)).subscribe(new Action1<TempFile>() {
						@Override
						public void call(TempFile response) {
							onFileUploaded(response);
						}

						public void onFileUploaded(TempFile response) {
							// Collected in completion order, which matches queue order because
							// only one upload runs at a time.
							attachmentNames.add(response.getFilePath());
							if(queue.isEmpty()){
								// Example: paths "a" and "b" become "a,b". The post is sent only
								// after the queue has drained.
								String fileNames = TextUtils.join(",", attachmentNames.toArray(new String[attachmentNames.size()]));
								mParams.setFiles(fileNames);
								uploadNoticeboard();
							}
							else{
								uploadAttachments();
							}
						}
					}, new Action1<Throwable>() {
						@Override
						public void call(Throwable e) {
							onFileUploadError(e);
						}

						public void onFileUploadError(Throwable e) {
							if(e instanceof RequestError){
								RequestError ex = (RequestError) e;
								switch (ex.getCode()) {
								case RE_LOGIN:
									String message = RequestUtils.getMessage("refresh_error", getApplicationContext());
									Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
									break;
								case RETRY:
									break;
								case CANCEL:
									break;
								default:
									if(!isCancel){
										Toast.makeText(getApplicationContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
									}
									break;
								}
							}
							else{
								String message = RequestUtils.getMessage("local_error", getApplicationContext());
								Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
							}
							cancel();
						}
					}));
		}
	}
	
	private ProgressListener listener = new ProgressListener() {
		
		@Override
		public void onProgress(int percent) {
			// Repeated callbacks with the same percent are dropped, as are any that arrive after a
			// cancel.
			if (mPercent != percent && !isCancel) {
				mPercent = percent;
				// Example: with 3 attachments, the first poll leaves 2 queued, so the first file
				// reports as 1 of 3.
				setStatus(mPercent, attachedSize - queue.size(),
						attachedSize);
			}
		}
	};
	
	private void setQueues(){
		// Clears leftovers from an earlier start command before refilling.
		queue.clear();
		attachmentNames.clear();
		attachedSize = 0;
		if(Validation.isNotEmpty(mParams.getAttachments())){
			String attachments = mParams.getAttachments();
			// The attachments JSON is parsed as Files; each file's URL is queued and counted.
			Files files = new Gson().fromJson(attachments, Files.class);
			for(File file : files){
				queue.add(file.getUrl());
				attachedSize++;
			}
		}
	}
	
	private void cancel(){
		// Set before stopService so it sends the -1 cancellation broadcast.
		isCancel = true;
		stopService();
	}

	protected void stopService() {
		// Unsubscribes first so callbacks from requests still in flight are not delivered after
		// the service stops.
		subscriptions.unsubscribe();
		
		CLog.e("stopService : " + isCancel);
		if(isCancel){
			sendToObserver(-1, 0, 0, true, null);
		}
		stopSelf();
	}

}
