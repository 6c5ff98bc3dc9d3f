/*
 * Variant of the post service in which photos are uploaded and the service then advances without
 * the final post. Its uploadPhotos override chains one upload per queued URL and calls stopService
 * when the queue is empty, so a queued request or shutdown follows the last photo. uploadPhoto
 * sends params in a single call and likewise advances through stopService. Files and videos still
 * follow the inherited path, which ends in the post.
 */
package com.Lornetor.service;

import android.content.Context;
import android.content.Intent;

import com.Lornetor.request_client.ServiceClient;
import com.Lornetor.utils.CLog;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.lang.ref.WeakReference;

public class PhotoService extends MentService {
    
	
    /**
     * Both lifecycle overrides only delegate to the parent service.
     */
    @Override
    public void onCreate() {
        super.onCreate();
    }
    
	@Override
    public int onStartCommand(Intent intent, int flags, int startId) {
    	return super.onStartCommand(intent, flags, startId);
    }
    
    public void uploadPhoto(){
		if(!isCancel){	
			mClient = ServiceClient.with();
			
	        mClient.uploadPhoto(params, new AsyncHttpResponseHandler() {
	            @Override
	            public void onStart() {
	            }
	            
	            @Override
	            public void onSuccess(String content) {
	            	CLog.e("Photo upload success");
	            	stopService();
	            	
	            }
	            
	            @Override
	            public void onFailure(Throwable error, String content) {
	            	CLog.e("ment upload failure : " + error.getMessage());
	            	
	            	sendToObserver(-1, 0, 0, true);
	            	mNM.cancel(mNotificationIds.get(0));
	            	stopService();
	            }
	        });
		
        }
	}
    
    @Override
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
            	
            	// Unlike the parent, no names are recorded in params and no post follows, so an
            	// empty queue ends this request.
            	if(queue.isEmpty()){
            		stopService();
            	}else{
            		uploadPhotos();
            	}
            		
            }
            
            @Override
            public void onFailure(Throwable error, String content) {
            	CLog.e("upload photos failure : " + error.getMessage());
            	
            	// A failure broadcasts percent -1, clears the active notification and moves on to
            	// the next request.
            	sendToObserver(-1, 0, 0, true);
            	mNM.cancel(mNotificationIds.get(0));
            	stopService();
            }
        });
	}
    
}
