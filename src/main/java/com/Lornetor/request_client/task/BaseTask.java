/*
 * Base AsyncTask that builds a new request in onPreExecute, so the request exists before
 * doInBackground runs. Cancellation is tracked in a public flag that both cancel paths set.
 */
package com.Lornetor.request_client.task;

import android.os.AsyncTask;

import com.Lornetor.request_client.request.CTRequest;

public class BaseTask extends AsyncTask<String, String, Boolean>{

	public CTRequest request; 
	public boolean isCancelled;
	
	@Override
    protected void onPreExecute() {
		request = CTRequest.init();
        super.onPreExecute();
    }

    @Override
    public Boolean doInBackground(String... parameters) {
        return false;
    }

	@Override
    protected void onCancelled() {
		isCancelled = true;
        super.onCancelled();
    }
	
	public void cancel(){
		isCancelled = true;
		cancel(true);
	}
	
	// Hook for subclasses to parse the response.
	public void onParse() {
	}
	
	public boolean isAuthentic(){
		boolean result = false;
		// The task is authentic only when the response was not unauthorized and its code is
		// nonzero.
		result = !request.isUnauthorized() && request.code() != 0; 
		return result;
	}
	
	public void disconnect(){
		if(request != null)
			request.disconnect();
	}
}
