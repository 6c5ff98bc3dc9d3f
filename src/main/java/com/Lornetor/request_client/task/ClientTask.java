/*
 * Extends the base task so that an unauthorized response, or missing session data, triggers a
 * sign-in with the stored credentials. When the sign-in succeeds, the same task instance reruns
 * its background work on a new thread and passes the result straight to onPostExecute. If the
 * sign-in fails or the parameters are invalid, there is no rerun.
 */
package com.Lornetor.request_client.task;

import com.Lornetor.params.SignInParams;
import com.Lornetor.request_client.SessionClient;
import com.github.kevinsawicki.http.HttpRequest.HttpRequestException;
import com.Lornetor.session.Session;
import com.Lornetor.utils.CLog;
import com.loopj.android.http.AsyncHttpResponseHandler;

public class ClientTask extends BaseTask {
	
	@Override
	public boolean isAuthentic(){
		boolean result = false;
		try {
			CLog.e("request code : " + request.code());
			CLog.e("!Session.sharedManager().isDataExisting() : " + !Session.sharedManager().isDataExisting());
			if (request.isUnauthorized() || !Session.sharedManager().isDataExisting()) {
				relogin();
				result = false;
			} else {
				result = true;
			}
		} catch (HttpRequestException e) {
			e.printStackTrace();
			// An HttpRequestException thrown during the check makes the result false.
			result = false;
		}
		return result;
	}
	
	public void relogin(){
		String userId = Session.sharedManager().getUserId();
		String password = Session.sharedManager().getPassword();
		SignInParams params = new SignInParams(userId, password, Session.sharedManager().getAppVersion());
		
		if (params.isValid()) {
			SessionClient.with().signIn(params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(String content) {
					restartTask(ClientTask.this);
				}
			});
		}
	}
	
	public static void restartTask(ClientTask task){
		task.restart();
	}
	
	private void restart(){
		Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
            	// doInBackground is called with no arguments, so a subclass that reads its
            	// parameters sees an empty array on the rerun.
            	deliverResult(ClientTask.this, doInBackground());
            }
        });        
        thread.start();
	}
	
	public static void deliverResult(ClientTask task, Object object){
		task.onPostExecute((Boolean) object);
	}
}
