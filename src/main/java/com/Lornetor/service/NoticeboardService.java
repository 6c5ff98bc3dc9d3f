/*
 * Android started service that posts a noticeboard entry from JSON parameters, first uploading its
 * attachment files one at a time when there are any. Each start replaces mParams, the notification
 * id and the builder, so only one upload is tracked at a time. Progress goes to a custom
 * notification and to broadcasts carrying percent, current, total and complete. Percent -1 with
 * complete true marks a failure or a cancel. A cancel arrives as an intent sent by the
 * notification's button.
 */
package com.Lornetor.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.Lornetor.model.File;
import com.Lornetor.model.TempFile;
import com.Lornetor.model_list.Files;
import com.Lornetor.params.NoticeboardParams;
import com.Lornetor.request_client.ServiceClient;
import com.Lornetor.utils.AppUtils;
import com.Lornetor.utils.validator.Validation;
import com.Lornetor.view.R;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingQueue;

public class NoticeboardService extends Service {

	public static final String URL = "url";
    /**
     * Names the extra holding the JSON that becomes mParams.
     */
    public static final String PARAMS = "params";
	
	private NotificationManager mNM;
    private NotificationCompat.Builder mBuilder;
    private NoticeboardParams mParams;
    /**
     * Attachment URLs left to upload, polled one per request.
     */
    private LinkedBlockingQueue<String> queue;
	
    private int notificationId;
	private RemoteViews remoteView;
	
	private final String CANCEL = "cancel";
	private final String RESTART = "restart";
	
	private ArrayList<String> attachmentNames;
	
	private int attachedSize;
	
	private ServiceClient mClient;
	
	private boolean isCancel;
	
	/**
	 * Static id parsed from AppUtils.generateDigit(6), set again on each onCreate.
	 */
	public static int completeId;
    
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        mNM = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        
        queue = new LinkedBlockingQueue<String>();
        attachmentNames = new ArrayList<String>();
        
        
        completeId = Integer.parseInt(AppUtils.generateDigit(6));
        
    }
    
	@Override
    public int onStartCommand(Intent intent, int flags, int startId) {
    	AppUtils.printInent(intent);
    	if(intent.getBooleanExtra(CANCEL, false)){
    		
    		// cancel notification
        	mNM.cancel(notificationId);
        	
        	// cancel uploading
        	Toast.makeText(getApplicationContext(), R.string.toast_cancel_upload, Toast.LENGTH_SHORT).show();

        	// cancel runs on a worker thread. It sets the flag, cancels the client, broadcasts and
        	// calls stopSelf.
        	Thread t = new Thread(new Runnable() {
		        public void run() {
		        	cancel();
		        }
		     });
			
		     t.start();
        	
    	}else if(intent.getBooleanExtra(RESTART, false)){
    		
    		// The restart path resends the intent with RESTART false, so it comes back through the
    		// upload branch.
    		mNM.cancel(notificationId);
			
			intent.putExtra(RESTART, false);
			startService(intent);
    	}else{

    		// A new upload clears any earlier cancel before any step checks the flag.
    		isCancel = false;
    		String json = intent.getStringExtra(PARAMS);
    		
    		// Deserialization
    		Gson gson = new Gson();
    		
    		mParams = gson.fromJson(json, NoticeboardParams.class);
        	
        	// Each upload gets a fresh id and builder, replacing those of any earlier upload.
        	notificationId = Integer.parseInt(AppUtils.generateDigit(6));
        	mBuilder = new NotificationCompat.Builder(NoticeboardService.this);
        	
        	if(hasAttachment()){
        		mNM.notify(notificationId, getCustomNotification());
        		setQueues();
        		uploadAttachments();
        	}else{         
        		startUpload();	
        	}
    	}
        
        
        return Service.START_NOT_STICKY;
    }
    
    /**
     * Also runs after all attachments are uploaded. An invalid params set then ends the service
     * with a failure broadcast even though the files went up.
     */
    private void startUpload(){
    	if(mParams.isValid()){
    		uploadNoticeboard();
    	}else{
    		Toast.makeText(getApplicationContext(), getString(R.string.toast_notice_upload_failure), Toast.LENGTH_SHORT).show();
    		mNM.cancel(notificationId);
    		sendToObserver(-1, 0, 0, true);
    		stopSelf();
    	}
    	
    }
    
	/**
	 * Below Honeycomb, the builder uses plain text and a content intent built from an empty
	 * Intent. From Honeycomb on, it uses the custom layout whose button sends the cancel intent.
	 */
	private Notification getCustomNotification(){
    	mBuilder.setTicker(getString(R.string.notification_ticker));
    	mBuilder.setAutoCancel(false);
        mBuilder.setOngoing(true);
        mBuilder.setSmallIcon(R.drawable.ic_notification);
        mBuilder.setContentTitle(getString(R.string.notification_title, getString(R.string.ment)));
        
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
        	mBuilder.setContentIntent(PendingIntent.getService(NoticeboardService.this, 0, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT));
        	mBuilder.setContentText("1 of 1");
        }else{
        	mBuilder.setContent(getRemoteVieww());
        }
          
        return mBuilder.build();
    }
    
    /**
     * Request code 0 with FLAG_UPDATE_CURRENT means every upload shares one cancel pending intent.
     */
    private PendingIntent getCancelPendingIntent() {
		Intent notificationIntent = new Intent("com.classtong.service.noticeboard_upload_service");
		notificationIntent.putExtra(CANCEL, true);
		PendingIntent pendingIntent = PendingIntent.getService(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		return pendingIntent;
	}
    
    private PendingIntent getRestartPendingIntent() {
		Intent notificationIntent = new Intent("com.classtong.service.noticeboard_upload_service");
		notificationIntent.putExtra(RESTART, true);
		PendingIntent pendingIntent = PendingIntent.getService(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		return pendingIntent;
	}
    
	private RemoteViews getRemoteVieww(){
		remoteView = new RemoteViews(getPackageName(), R.layout.ment_custom_notification);
		remoteView.setTextViewText(R.id.title,  getString(R.string.notification_title, getString(R.string.ment)));
		remoteView.setOnClickPendingIntent(R.id.uploadingCancelBt, getCancelPendingIntent());
		
		return remoteView;
	}
    
	/**
	 * On Honeycomb and newer, progress goes into remoteView, which getCustomNotification built.
	 * Older devices update the builder's title and text instead.
	 */
	private void setStatus(int division, int current, int total){
    	if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
    		mBuilder.setContentTitle(getString(R.string.notification_upload_text, getString(R.string.ment), division));
			mBuilder.setContentText(getString(R.string.notification_download_count, current, total));
        } else {
			remoteView.setProgressBar(R.id.uploadingProgressBar, 100, division, false);
			
		    String message = getString(R.string.notification_message, current, total);
			remoteView.setTextViewText(R.id.uploadingProgressText, message);
        }
    	
    	sendToObserver(division, current, total, false);
    	
    	// Building again with the same id replaces the notification in place.
    	mNM.notify(notificationId, mBuilder.build());
    }
    
    private void sendToObserver(int percentVal, int current, int total, boolean complete){
    	Intent intent = new Intent("com.classtong.observe.noticeboard_upload_receiver");
		intent.putExtra("percent", percentVal);
		intent.putExtra("current", current);
		intent.putExtra("total", total);
		intent.putExtra("complete", complete);
		sendBroadcast(intent);
    }

    /**
     * A non-empty attachments JSON string means there are files to upload.
     */
    private boolean hasAttachment(){
    	return Validation.isNotEmpty(mParams.getAttachments()) ? true : false;
    }
    
    /**
     * Posts mParams, which by now carry the uploaded file paths. Both outcomes cancel the
     * notification, broadcast completion and stop the service.
     */
    private void uploadNoticeboard(){
    	
		if(!isCancel){
			mClient = ServiceClient.with();
	        mClient.newUploadNoticeboard(mParams, new AsyncHttpResponseHandler() {
	            @Override
	            public void onStart() {
	            }
	            
	            @Override
	            public void onSuccess(String content) {
	            	mNM.cancel(notificationId);
	            	
	            	sendToObserver(100, attachedSize, attachedSize, true);
	            	
	            	stopSelf();					
	            }
	            
	            @Override
	            public void onFailure(Throwable error, String content) {
	            	Toast.makeText(NoticeboardService.this, getString(R.string.toast_notice_upload_failure), Toast.LENGTH_SHORT).show();
	            	
	            	mNM.cancel(notificationId);
	            	
	            	sendToObserver(-1, 0, 0, true);
	            	
	            	stopSelf();
	            }
	        });
		}
    }
    
    /**
     * Uploads one file per call under the class id and chains the next upload from the success
     * callback.
     */
    public void uploadAttachments(){
    	if(!isCancel){
    		String url = queue.poll();
    		mClient = ServiceClient.with();
            mClient.uploadFile(mParams.getClassId(), url, getApplicationContext(), new AsyncHttpResponseHandler() {
                @Override
                public void onStart() {
                }
                
                @Override
                public void onSuccess(String content) {
                	attachmentNames.add(new Gson().fromJson(content, TempFile.class).getFilePath());
                	mParams.setFiles(TextUtils.join(",", attachmentNames));
                	// The URL was already polled, so queue.size() counts only what remains. For
                	// example, 3 files with 1 left gives current 2 and 2 * 100 / 3 = 66 percent,
                	// since integer division rounds down.
                	int current = attachedSize - queue.size();
                	setStatus(current * 100 / attachedSize, current, attachedSize);
                	
                	// Once no file remains, the post is validated and sent.
                	if(queue.isEmpty())
                    	startUpload();
        			else
        				uploadAttachments();
    				
                }
                
                @Override
                public void onFailure(Throwable error, String content) {
                	Toast.makeText(getApplicationContext(), getString(R.string.toast_notice_upload_failure), Toast.LENGTH_SHORT).show();
                	
                	mNM.cancel(notificationId);
                	
                	sendToObserver(-1, 0, 0, true);
                	
                	stopSelf();
                }
            });
    	}
	}

    /**
     * Resets per-upload state, then fills queue from the Files JSON list and counts the entries in
     * attachedSize.
     */
    private void setQueues(){
    	Gson gson;
    	queue.clear();
		attachmentNames.clear();
		
		attachedSize = 0;
		
		if (Validation.isNotEmpty(mParams.getAttachments())){
			String json = mParams.getAttachments();
			gson = new Gson();
			Files files = gson.fromJson(json, Files.class);
        
        	for(File file : files){
        		queue.add(file.getUrl());
        		attachedSize ++;
    		}
        }
    }
    
    /**
     * Called from a worker thread. The flag stops any later upload step, and stopSelf ends the
     * service.
     */
    private void cancel(){
		isCancel = true;
		if(mClient != null){
			mClient.cancel();
		}
		sendToObserver(-1, 0, 0, true);
		stopSelf();
	}
}
