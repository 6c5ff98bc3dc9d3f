/*
 * Uploads a photo post on top of UploadMentService, which supplies the queue, the progress
 * listener, the params and the cancel and stop helpers. uploadPhotos sends the queued photos one
 * at a time for the post owner and collects the returned file names. After the last photo, the
 * names are joined into postParams and uploadPhotoMent submits the post. On success a completion
 * notification opens the created entry, or the noticeboard tab if the server returned no id. Any
 * failure cancels the service through cancel(false).
 */
package com.Lornetor.service;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.Toast;

import com.Lornetor.R;
import com.Lornetor.consts.Constants;
import com.Lornetor.model.Ment;
import com.Lornetor.model.TempImage;
import com.Lornetor.model_list.PhotoMents;
import com.Lornetor.observer.UploadObservable;
import com.Lornetor.request_client.RequestError;
import com.Lornetor.utils.AppUtils;
import com.Lornetor.utils.CLog;
import com.Lornetor.utils.RequestUtils;
import com.Lornetor.utils.validator.Validation;
import com.Lornetor.view.ment.detail.MentActivity_;
import com.google.gson.Gson;

import java.lang.ref.WeakReference;

import rx.functions.Action1;

public class UploadPhotoService extends UploadMentService{
	
	/**
	 * onCreate and onStartCommand only delegate, so all setup and start handling come from
	 * UploadMentService.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
	}
	
	@Override
	public int onStartCommand(final Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}
	
	@Override
	protected PendingIntent getCancelPendingIntent(){
		Intent cancelIntent = new Intent("com.classtong.service.photo_upload_service");
		cancelIntent.putExtra("cancel", true);
		// Using the current notification id as the request code gives each upload its own
		// PendingIntent rather than sharing one.
		PendingIntent cancelPendingIntent = PendingIntent.getService(this, globalQueue.getCurrentNotiId(), cancelIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		return cancelPendingIntent;
	}
	
	protected void uploadPhotoMent(){
		if(!isServiceCancel){
			// The photo post is sent as the params' serialized form, with the photos field already
			// holding the joined file names.
			subscriptions.add(RequestUtils.apply(postService.uploadPhoto(postParams.toSerialize())).subscribe(new Action1<PhotoMents>() {
				@Override
				public void call(PhotoMents response) {
					onPhotoMentUploaded(response);
				}
				public void onPhotoMentUploaded(PhotoMents response) {
					mNM.cancel(globalQueue.getCurrentNotiId());
					NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(UploadPhotoService.this);
					
					Intent intent;
					// Reads the first entry of the response, so the list must hold at least one
					// item; an entry with an id opens its detail screen.
					if(Validation.isNotEmpty(response.get(0).getId())){
						intent = new Intent(UploadPhotoService.this, MentActivity_.class);
						intent.putExtra("ment", response.get(0));
						intent.putExtra("type", true);
					}
					else{
						// Without an id the notification falls back to the noticeboard tab action.
						intent = new Intent(Constants.ACTION_NOTICEBOARD_TAB);
					}
					PendingIntent mPendingIntent = PendingIntent.getActivity(UploadPhotoService.this, 
							globalQueue.getCurrentNotiId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
					mBuilder.setTicker(null);
					mBuilder.setContentTitle(getString(R.string.message_device_notice_n_upload,
							getString(R.string.lornetor)));
					mBuilder.setContentText(getString(R.string.message_device_notice_upload_complete));
					mBuilder.setContentIntent(mPendingIntent);
					mBuilder.setAutoCancel(true); 
					mBuilder.setOngoing(false);
					mBuilder.setSmallIcon(R.drawable.statusbaricon);
					// Observers receive UPLOAD_COMPLETE with the response converted to a Ment and
					// serialized as JSON.
					sendIntentToSendToObsever(UploadObservable.State.UPLOAD_COMPLETE, new Gson().toJson(Ment.fromPhotoMents(response)));
					mNM.notify(Integer.parseInt(AppUtils.generateDigit(6)), mBuilder.build());
					// The shared-post toast appears only when the inherited needShowToast flag is
					// set.
					if(needShowToast){
						Toast.makeText(UploadPhotoService.this, getString(R.string.toast_post_shared), Toast.LENGTH_SHORT).show();
					}
					// isComplete is set before stopService(false) so the stop logic sees that the
					// upload finished.
					isComplete = true;
					stopService(false);
				}
				
			}, new Action1<Throwable>() {
				@Override
				public void call(Throwable e) {
					onPhotoMentUploadError(e);
				}
				
				public void onPhotoMentUploadError(Throwable e) {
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
							if(!isServiceCancel){
								Toast.makeText(getApplicationContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
							}
							break;
						}
					}
					else{
						String message = RequestUtils.getMessage("local_error", getApplicationContext());
						Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
					}
					// Every error path ends here, after the same code-based toast rules used for
					// photo uploads.
					cancel(false);
				}
			}));
		}
	}
	
	@Override
	protected void uploadPhotos(){
		if(!isServiceCancel){
			// Polled before the request, so the queue size already excludes the file being sent.
			final String file = queue.poll();
			// The service context is held weakly so the request does not keep the service
			// reachable.
			final WeakReference<Context> context = new WeakReference<Context>(this);
			mPercent = 0;
			
			// Photos are uploaded under the post owner's id.
			subscriptions.add(RequestUtils.apply(photoService.uploadPhoto(postParams.getOwner().getId(), file, 
					context, listener)).subscribe(new Action1<TempImage>() {
						@Override
						public void call(TempImage response) {
							onImageUploaded(response);
						}
						
						public void onImageUploaded(TempImage response) {
							CLog.e("temp file : " + response.toString());
							// Stores the returned file name; once the queue is empty the names are
							// joined, e.g. "x" and "y" become "x,y".
							attachmentNames.add(response.getFileName());
							if(queue.isEmpty()){
								String fileNames = TextUtils.join(",", attachmentNames.toArray(new String[attachmentNames.size()]));
								postParams.setPhotos(fileNames);
								uploadPhotoMent();
							}
							else{
								uploadPhotos();
							}
						}
					}, new Action1<Throwable>() {
						@Override
						public void call(Throwable e) {
							onImageUploadError(e);
						}
						
						public void onImageUploadError(Throwable e) {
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
									if(!isServiceCancel){
										Toast.makeText(getApplicationContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
									}
									break;
								}
							}
							else{
								String message = RequestUtils.getMessage("local_error", getApplicationContext());
								Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
							}
							cancel(false);
						}
					}));
		}
	}

}
