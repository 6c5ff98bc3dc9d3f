/*
 * Android started service that posts an item, optionally after uploading its photo, file or video
 * attachments one at a time, and reports progress through notifications and broadcasts. Each start
 * request gets a notification id and a builder, appended in parallel to mNotificationIds and
 * mBuilderList. Index 0 is the request being processed, and later indices map to intents waiting
 * in serviceQueue. Attachment URLs of one kind go into queue, and each successful upload adds the
 * returned name to attachmentNames and rewrites the matching params entry before the next poll.
 * When a request finishes, fails or is cancelled, stopService drops index 0 and starts the next
 * queued intent, or clears everything and stops.
 */
package com.Lornetor.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.Lornetor.model.Photo;
import com.Lornetor.model.TempFile;
import com.Lornetor.model.TempImage;
import com.Lornetor.model.Video;
import com.Lornetor.model_list.Files;
import com.Lornetor.model_list.Photos;
import com.Lornetor.model_list.Videos;
import com.Lornetor.request_client.ServiceClient;
import com.Lornetor.utils.AppUtils;
import com.Lornetor.utils.CLog;
import com.Lornetor.utils.FileUtils;
import com.Lornetor.utils.validator.Validation;
import com.Lornetor.view.R;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

public class MentService extends Service {
    
	/**
	 * Intent extra keys holding JSON attachment lists. The same keys name the params entries that
	 * receive the uploaded names joined by commas.
	 */
	public static final String FILES = "files";
	public static final String PHOTOS = "photos";
	public static final String VIDEOS = "videos";
	
	/**
	 * Extra keys read by onStartCommand. NOTIFICATION_ID tells a cancel intent which request it
	 * targets.
	 */
	protected final String CANCEL = "cancel";
	protected final String RESTART = "restart";
	protected final String NOTIFICATION_ID = "notification_id";
	
	public static final String NEED_COMPLETE_TOAST = "need_complete_toast";
	
	/**
	 * Form fields of the active request, taken from the intent's serializable params extra in init
	 * and sent with the final post.
	 */
	public HashMap<String, String> params;
    /**
     * URLs of the active request's attachments still to upload. Upload steps poll it, and they
     * post once it is empty.
     */
    public LinkedBlockingQueue<String> queue;
    /**
     * Start intents that arrived while a request was active. Element i - 1 belongs to index i of
     * the parallel lists.
     */
    protected LinkedBlockingQueue<Intent> serviceQueue;
    
    public boolean needShowToast;
    
	public NotificationManager mNM;
    /**
     * Parallel to mNotificationIds: entry 0 is the active request, and later entries follow
     * serviceQueue in order.
     */
    protected List<NotificationCompat.Builder> mBuilderList;
    public List<Integer> mNotificationIds;
    
	protected RemoteViews remoteView;
	/**
	 * True from the first start until stopService finds no queued intent. It decides whether a new
	 * start runs init or waits in serviceQueue.
	 */
	protected boolean isStarted;
	
	public ArrayList<String> attachmentNames;
	
	/**
	 * Count of URLs put into queue by setQueues. It is reported as both current and total when the
	 * post succeeds.
	 */
	public int attachedSize;
	
	public ServiceClient mClient;
	
	/**
	 * Set by cancel so that pending upload steps return early. It is cleared only when stopService
	 * moves on to a queued intent.
	 */
	public boolean isCancel;
	
	/**
	 * Start id of the latest onStartCommand, passed to stopSelf(int) once nothing is queued.
	 */
	private int lastStartId;
    
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
    	CLog.e("MentService onCreate in china");
        mNM = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        
        // These collections are created once per service instance and reused across requests.
        serviceQueue = new LinkedBlockingQueue<Intent>(); 
        queue = new LinkedBlockingQueue<String>();
        mBuilderList = new ArrayList<NotificationCompat.Builder>();
        mNotificationIds = new ArrayList<Integer>();
        attachmentNames = new ArrayList<String>();
        
        isStarted = false;
    }
    
	@Override
    public int onStartCommand(Intent intent, int flags, int startId) {
    	CLog.e("MentService onStartCommand");
    	AppUtils.printInent(intent);
    	lastStartId = startId;
    	
    	// A cancel intent comes from the notification's pending intent. One from a queued
    	// request's notification drops only that request. Otherwise it clears all of this app's
    	// notifications and cancels the active request.
    	if(intent.getBooleanExtra(CANCEL, false) && mNotificationIds.indexOf(intent.getIntExtra(NOTIFICATION_ID, -1)) > 0){
    		// indexOf gives -1 for an unknown id and 0 for the active request, and both cases fall
    		// through to the general cancel below. For example, with ids [A, B, C], a cancel for C
    		// gives index 2 and removes the second queued intent.
    		int index = mNotificationIds.indexOf(intent.getIntExtra(NOTIFICATION_ID, -1));
    		
    		// Queued request at index i is element i - 1 of serviceQueue.
    		mNM.cancel(mNotificationIds.get(index));
    		// LinkedBlockingQueue has no indexed access, so toArray takes a snapshot to pick the
    		// element by position, and remove then deletes that element from the queue.
    		serviceQueue.remove(serviceQueue.toArray()[index - 1]);
    		// Removing the builder and id at the same index keeps the three structures aligned for
    		// later requests.
    		mBuilderList.remove(index);
    		mNotificationIds.remove(index);
    		
    		Toast.makeText(getApplicationContext(), R.string.toast_cancel_upload, Toast.LENGTH_SHORT).show();
    		
    	}else if(intent.getBooleanExtra(CANCEL, false)){
    		
    		// cancel notification
        	if(!mNotificationIds.isEmpty())
        		mNM.cancel(mNotificationIds.get(0));
        	
        	// cancel uploading
        	mNM.cancelAll();

        	Toast.makeText(getApplicationContext(), R.string.toast_cancel_upload, Toast.LENGTH_SHORT).show();
        	// cancel sets isCancel, broadcasts a failure, and through stopService either starts
        	// the next queued intent or stops the service.
        	cancel();
    		
    	}else if(intent.getBooleanExtra(RESTART, false)){
    		
    		// The restart path clears the active notification and sends the same intent back
    		// through startService with RESTART false. It then arrives as a new request with a new
    		// notification id.
    		if(!mNotificationIds.isEmpty())
        		mNM.cancel(mNotificationIds.get(0));
    		
    		intent.putExtra(RESTART, false);
			startService(intent);
			
    	}else{
    		// The id is AppUtils.generateDigit(6) parsed as an int. It and its builder are
    		// appended together so their indices match.
    		int id = Integer.parseInt(AppUtils.generateDigit(6));
    		mNotificationIds.add(id);
            
            NotificationCompat.Builder builder = new NotificationCompat.Builder(MentService.this); 
            mBuilderList.add(builder);

            // Only the first request runs init; later requests wait in serviceQueue until
            // stopService reaches them.
            if(!isStarted){
                isStarted = true;
            
                // Start upload from here -----------------
                init(intent);
            }else{
            	serviceQueue.add(intent);
            	// After add, size() equals the new request's index in the parallel lists. For
            	// example, one active request plus two queued gives size 2 and index 2, so prepare
            	// shows the notification for the request just added.
            	prepare(serviceQueue.size());
            }	
    	}
        
        
        // With START_NOT_STICKY, the system does not recreate the service after killing it unless
        // start requests are still pending.
        return Service.START_NOT_STICKY;
    }

    /**
     * Reads the request's form fields and toast flag. With attachments, it shows the notification
     * at index 0, fills queue and starts the first upload; otherwise it posts directly.
     */
    private void init(Intent intent){
    	
    	params = (HashMap<String, String>) intent.getSerializableExtra("params");
    	needShowToast = intent.getBooleanExtra(NEED_COMPLETE_TOAST, false);
    	
    	if (hasAttachment(intent)){
    		mNM.notify(mNotificationIds.get(0), getCustomNotification(0));
    		setQueues(intent);
    		startUploadAttachments(intent);
        	
        }else{         
        	uploadMent();
        } 
    }
    
    /**
     * Shows the notification for the queued request at counting. Its pending intent carries that
     * request's id, so tapping it cancels only that request.
     */
    private void prepare(int counting){
    	mNM.notify(mNotificationIds.get(counting), getCustomNotification(counting));
    }
    
    @Override
	public void onDestroy() {
		CLog.e("onDestroy on MentService");
		super.onDestroy();
	}
    
    /**
     * Only the first non-empty kind, checked as photos, files, then videos, is uploaded, which
     * matches the kind setQueues read.
     */
    private void startUploadAttachments(Intent intent){
    	// Start upload File attachments from here
    	if (Validation.isNotEmpty(intent.getStringExtra(PHOTOS))){
        	uploadPhotos();
        }else if (Validation.isNotEmpty(intent.getStringExtra(FILES))){
        	uploadFiles();
        }else if (Validation.isNotEmpty(intent.getStringExtra(VIDEOS))){
        	encodeVideo();
        }
    }
    
	/**
	 * Configures the builder at index id as an ongoing notification whose tap sends a cancel
	 * intent for that request. Both SDK branches set the same content text and intent.
	 */
	private Notification getCustomNotification(int id){
    	mBuilderList.get(id).setTicker(getString(R.string.notification_ticker));
    	mBuilderList.get(id).setAutoCancel(false);
        mBuilderList.get(id).setOngoing(true);
        mBuilderList.get(id).setSmallIcon(R.drawable.ic_notification);
        mBuilderList.get(id).setContentTitle(getString(R.string.notification_title, getString(R.string.ment)));
        
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
        	mBuilderList.get(id).setContentIntent(getCancelPendingIntent(id));
        	mBuilderList.get(id).setContentText(getString(R.string.click_for_cancel));
        	
        }else{
        	mBuilderList.get(id).setContentTitle(getString(R.string.notification_title, getString(R.string.ment)));
            mBuilderList.get(id).setContentText(getString(R.string.click_for_cancel));
            mBuilderList.get(id).setContentIntent(getCancelPendingIntent(id));
        }
      
        
        return mBuilderList.get(id).build();
    }
    
    /**
     * Here id is an index into mNotificationIds, not a notification id.
     */
    private PendingIntent getCancelPendingIntent(int id) {
		Intent notificationIntent = new Intent("com.classtong.service.ment_upload_service");
		notificationIntent.putExtra(CANCEL, true);
		notificationIntent.putExtra(NOTIFICATION_ID, mNotificationIds.get(id));
		// The request code is the notification id of the request at index id, so each request
		// keeps its own pending intent. FLAG_UPDATE_CURRENT reuses a matching pending intent and
		// replaces its extras.
		PendingIntent pendingIntent = PendingIntent.getService(this, mNotificationIds.get(id), notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		return pendingIntent;
	}
    
    /**
     * The restart intent is keyed by the active request's notification id at index 0.
     */
    private PendingIntent getRestartPendingIntent() {
		Intent notificationIntent = new Intent("com.classtong.service.ment_upload_service");
		notificationIntent.putExtra(RESTART, true);
		PendingIntent pendingIntent = PendingIntent.getService(this, mNotificationIds.get(0), notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		return pendingIntent;
	}
    
    /**
     * Custom layout whose cancel button targets the active request at index 0.
     */
    private RemoteViews getRemoteVieww(){
		remoteView = new RemoteViews(getPackageName(), R.layout.ment_custom_notification);
		remoteView.setTextViewText(R.id.title,  getString(R.string.notification_title, getString(R.string.ment)));
		remoteView.setOnClickPendingIntent(R.id.uploadingCancelBt, getCancelPendingIntent(0));
		
		return remoteView;
	}
    
	/**
	 * division is a percentage out of 100, and current and total are the counts. This
	 * always updates the active request at index 0 and informs observers.
	 */
	public void setStatus(int division, int current, int total){
    	// Older platforms show the percentage in the title, while newer ones use the builder's
    	// progress bar with a maximum of 100.
    	if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
    		mBuilderList.get(0).setContentTitle(getString(R.string.notification_upload_text, getString(R.string.ment), division));
			mBuilderList.get(0).setContentText(getString(R.string.notification_download_count, current, total));
        } else {
        	mBuilderList.get(0).setProgress(100, division, false);
        	mBuilderList.get(0).setContentText(getString(R.string.notification_message, current, total));
        }
    	
    	sendToObserver(division, current, total, false);
    	
    	mNM.notify(mNotificationIds.get(0), mBuilderList.get(0).build());
    }
    
    /**
     * Shows encoding progress for the active request. Unlike setStatus, it sends no broadcast.
     */
    public void setVideoStatus(int division){
    	if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
    		mBuilderList.get(0).setContentTitle(getString(R.string.notification_title, getString(R.string.ment)));
			mBuilderList.get(0).setContentText(getString(R.string.notification_video_encoding_progress, division));
        } else {
        	mBuilderList.get(0).setProgress(100, division, false);
        	mBuilderList.get(0).setContentText(getString(R.string.notification_video_encoding_progress, division));
        }
    	
        mNM.notify(mNotificationIds.get(0), mBuilderList.get(0).build());
    }
    
    /**
     * Broadcasts progress. In this class, failure and cancel send percent -1 with complete true,
     * and success sends 100 with complete true.
     */
    public void sendToObserver(int percentVal, int current, int total, boolean complete){
    	Intent intent = new Intent("com.classtong.observe.ment_upload_receiver");
		intent.putExtra("percent", percentVal);
		intent.putExtra("current", current);
		intent.putExtra("total", total);
		intent.putExtra("complete", complete);
		sendBroadcast(intent);
    }

    /**
     * True when any of the three attachment extras is non-empty.
     */
    private boolean hasAttachment(Intent intent){
    	return Validation.isNotEmpty(intent.getStringExtra(PHOTOS)) || 
				Validation.isNotEmpty(intent.getStringExtra(FILES)) ||
				Validation.isNotEmpty(intent.getStringExtra(VIDEOS)) ? true : false;
    }
    
    /**
     * Final step: posts params, which by now include any uploaded attachment names. Success and
     * failure both clear the active notification, broadcast completion and advance through
     * stopService.
     */
    private void uploadMent(){
    	// If the request was cancelled, nothing is posted; cancel itself advances the service.
    	if(!isCancel){
    		mClient = ServiceClient.with();
    		mClient.newUploadMent(params, new AsyncHttpResponseHandler() {
    			@Override
    			public void onStart() {
    			}
    			
    			@Override
    			public void onSuccess(String content) {
    				CLog.e("Ment Service success");
    	        	mNM.cancel(mNotificationIds.get(0));
    	        	sendToObserver(100, attachedSize, attachedSize, true);
    	        	if (needShowToast)
    	        		Toast.makeText(getApplicationContext(), R.string.toast_post_shared, Toast.LENGTH_SHORT).show();
    	        	stopService();					
    			}
    			
    			@Override
    			public void onFailure(Throwable error, String content) {
    	        	CLog.e("upload ment failure : " + error.getMessage());
    	        	
    	        	sendToObserver(-1, 0, 0, true);
    	        	mNM.cancel(mNotificationIds.get(0));
    	        	stopService();
    			}
    		});
    	}
	}
    
    /**
     * Uploads one file URL per call and recurses from the success callback, so uploads run
     * strictly one after another.
     */
    public void uploadFiles(){
    	if(isCancel) return;

		// poll removes the URL before the upload, so an empty queue after success means the last
		// file is done.
		String url = queue.poll();
		mClient = ServiceClient.with();
        mClient.uploadFile(params.get("owner_id"), url, getApplicationContext(), new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
            }
            
            @Override
            public void onSuccess(String content) {
            	attachmentNames.add(new Gson().fromJson(content, TempFile.class).getFilePath());
            	// The whole list is rejoined each time. For example, names a and b give "a,b", so
            	// params reflects every upload so far.
            	params.put(FILES, TextUtils.join(",", attachmentNames));
            	if(queue.isEmpty()){
                	uploadMent();					
    			}else{
    				uploadFiles();
    			}
            }
            
            @Override
            public void onFailure(Throwable error, String content) {
            	CLog.e("http error : " + error.getMessage());
            	
            	// Any failed upload abandons the whole request, not just this file.
            	sendToObserver(-1, 0, 0, true);
            	mNM.cancel(mNotificationIds.get(0));
            	stopService();
            }
        });
	}
    
    /**
     * Same sequence as uploadFiles but for photos, recording TempImage file names under PHOTOS.
     * The service is passed to the client through a WeakReference.
     */
    public void uploadPhotos(){
    	if(isCancel) return;
    	
		String url = queue.poll();
		
		WeakReference<Context> context = new WeakReference<Context>((Context) this);
		
		mClient = ServiceClient.with();
        mClient.uploadPhoto(params.get("owner_id"), url, context, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
            }
            
            @Override
            public void onSuccess(String content) {
            	attachmentNames.add(new Gson().fromJson(content, TempImage.class).getFileName());
            	params.put(PHOTOS, TextUtils.join(",", attachmentNames));
            	
            	if(queue.isEmpty()){
                	uploadMent();					
    			}else{
    				uploadPhotos();
    			}
            }
            
            @Override
            public void onFailure(Throwable error, String content) {
            	CLog.e("http error : " + error.getMessage());
            	
            	sendToObserver(-1, 0, 0, true);
            	mNM.cancel(mNotificationIds.get(0));
            	stopService();
            }
        });
	}
    
    /**
     * Takes one video path and builds a full-screen thumbnail to get its aspect and size. It
     * passes these to ServiceClient.encodeVideo, then uploads the encoded file before posting.
     */
    private void encodeVideo(){
    	if(isCancel) return;

		String url = queue.poll();
		
		Bitmap bitmap = null;
		
		// A null thumbnail makes getWidth throw a NullPointerException. Catching it, along with
		// OutOfMemoryError for large frames, leaves bitmap null for the branch below.
		try {
			bitmap = ThumbnailUtils.createVideoThumbnail(url, MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);
			CLog.e("bitmap for video width : " + bitmap.getWidth());
			CLog.e("bitmap for video height : " + bitmap.getHeight());
		} catch (OutOfMemoryError | NullPointerException e) {
			e.printStackTrace();
		}
		
		// Without a thumbnail the video cannot be encoded, so the request is cancelled. The toast
		// is skipped if the user already cancelled.
		if(bitmap == null){
			if(!isCancel){
				Toast.makeText(getApplicationContext(), R.string.toast_video_aspect_issue, Toast.LENGTH_SHORT).show();
				mNM.cancel(mNotificationIds.get(0));
			}

			cancel();
		}else{
			CLog.e("video encode start");
			
			// Shows 0 percent encoding progress before the encode call.
			setVideoStatus(0);
			
			mClient = ServiceClient.with();
			mClient.encodeVideo(url, 
					FileUtils.getAspect(bitmap), bitmap.getWidth(), bitmap.getHeight(),
					getApplicationContext(), new AsyncHttpResponseHandler() {
				
				@Override
	            public void onStart() {
	            }
	            
	            @Override
	            public void onSuccess(String json) {
	            	JsonParser parser = new JsonParser();
					JsonObject jsonObj = parser.parse(json).getAsJsonObject();

	            	// The response is read as a JSON object with Url and Name. Name goes into
	            	// params, and a non-empty Url is the encoded file uploaded next.
	            	String videoUrl = jsonObj.get("Url").getAsString();
	            	CLog.e("videoUrl : " + videoUrl);
	            	attachmentNames.add(jsonObj.get("Name").getAsString());
	            	params.put(VIDEOS, TextUtils.join(",", attachmentNames));
	            	
    				// An empty Url skips the upload and posts with the name alone.
    				if (videoUrl != null && !videoUrl.isEmpty())
    					uploadVideo(new File(videoUrl));
    				else{
    					CLog.e("videoUrl is empty");
    					uploadMent();
    				}
	            }
	            
	            @Override
	            public void onFailure(Throwable error, String content) {
	            	CLog.e("video encoding failure : " + error.getMessage());
	            	
	            	sendToObserver(-1, 0, 0, true);
	            	mNM.cancel(mNotificationIds.get(0));
	            	stopService();
	            }
			});
		}
	}
    
    /**
     * Uploads the encoded file and posts on success. The video's name was already set in params by
     * encodeVideo.
     */
    private void uploadVideo(File file){
    	if(isCancel) return;

		mClient = ServiceClient.with();
		mClient.uploadTempVideo(params.get("owner_id"), file, getApplicationContext(), new AsyncHttpResponseHandler() {
			
			@Override
            public void onStart() {
            }
            
            @Override
            public void onSuccess(String content) {
            	uploadMent();
            }
            
            @Override
            public void onFailure(Throwable error, String content) {
            	CLog.e("http error : " + error.getMessage());
            	
            	sendToObserver(-1, 0, 0, true);
            	mNM.cancel(mNotificationIds.get(0));
            	stopService();
            }
		});
    }
    
    /**
     * Resets queue, attachmentNames and attachedSize, then fills queue from the first non-empty
     * extra, checked as photos, files, then videos, counting each URL. Clearing first keeps names
     * from a previous request out of this one's params.
     */
    private void setQueues(Intent intent){
    	Gson gson;
    	queue.clear();
		attachmentNames.clear();
		
		attachedSize = 0;
		
		if (Validation.isNotEmpty(intent.getStringExtra(PHOTOS))){
			String json = intent.getStringExtra(PHOTOS);
			gson = new Gson();
			Photos photos = gson.fromJson(json, Photos.class);
        
        	for(Photo photo : photos){
        		queue.add(photo.getUrl());
        		attachedSize ++;
    		}
        	
        }else if (Validation.isNotEmpty(intent.getStringExtra(FILES))){
			String json = intent.getStringExtra(FILES);
			gson = new Gson();
			Files files = gson.fromJson(json, Files.class);
			for(com.Lornetor.model.File file : files){
        		queue.add(file.getUrl());
        		attachedSize ++;
    		}
        }else if (Validation.isNotEmpty(intent.getStringExtra(VIDEOS))){
        	String json = intent.getStringExtra(VIDEOS);
			gson = new Gson();
			Videos videos = gson.fromJson(json, Videos.class);
        
			for(Video video : videos){
        		queue.add(video.getUrl());
        		attachedSize ++;
    		}
        }
    }
    
    /**
     * The flag is set first so upload steps that check it return early. The client is then
     * cancelled on a worker thread and the service advanced on the main thread.
     */
    public void cancel(){
    	isCancel = true;
		// Observers hear about the cancel immediately, before the client is cancelled.
		sendToObserver(-1, 0, 0, true);
		
		Thread t = new Thread(new Runnable() {
	        public void run() {
	        	if(mClient != null)
	        		mClient.cancel();
	        	// stopService cancels notifications, may show toasts through init and may start
	        	// uploads, so it is posted back to the main looper instead of running on the
	        	// worker thread.
	        	new Handler(Looper.getMainLooper()).post(new Runnable() {
	        		public void run() {
	        			stopService();
	        		}
	        	});
	        }
	     });
		
	     t.start();
		
	}
	
	/**
	 * Advances to the next queued request, or ends the service when none remains.
	 */
	public void stopService(){
		
		if(!serviceQueue.isEmpty()){
			// The next request must not inherit the cancel flag, or its upload steps would return
			// at once.
			isCancel = false;
			
			// Removing index 0 shifts the next request's builder and id into slot 0, where init
			// and the upload callbacks expect them.
			mBuilderList.remove(0);
			mNotificationIds.remove(0);
			
			init(serviceQueue.poll());
			
		}else{
			mBuilderList.clear();
			mNotificationIds.clear();
			
			serviceQueue.clear();
			
			isStarted = false;
			// stopSelf(int) stops the service only if lastStartId is still the newest start id.
			stopSelf(lastStartId);
		}
	}
}
