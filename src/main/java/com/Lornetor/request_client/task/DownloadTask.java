/*
 * Downloads the resource at a URL into a file in a given directory on an AsyncTask background
 * thread, reporting through the Handler callbacks. doInBackground connects with automatic
 * redirects off, handles one 301/302 itself, then streams 4096-byte chunks to the file and checks
 * for cancellation after each read. onPostExecute calls onSuccess with the file path or onFail
 * with the recorded status. isDownloading is set when the background work starts and cleared in
 * onPostExecute and onCancelled, and stop() only cancels while it is set.
 */
package com.Lornetor.request_client.task;

import android.os.AsyncTask;

import com.Lornetor.utils.AppUtils;
import com.Lornetor.utils.CLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadTask extends AsyncTask<String, Long, Boolean> {

	private boolean isDownloading = false;
	private final Handler handler;

	private String url;
	private String tempDir;
	private String tempName;
	private File file;

	/**
	 * HTTP status passed to onFail. It stays 0 when the failure was an exception: a 302 leading to
	 * a 404 gives onFail(404), while a connection error gives onFail(0).
	 */
	private int status;

	public interface Handler {
		public void onSuccess(String path);

		public void onProgress(int byteDownloaded, int contentLength);

		public void onFail(int status);
	}

	public DownloadTask(String url, String tempDir, String tempName,
			Handler handler) {
		this.url = url;
		this.tempDir = tempDir;
		this.tempName = tempName;
		this.handler = handler;
	}

	@Override
	protected void onCancelled() {
		// cancel(true) sets the cancelled flag and interrupts the worker, so the read loop sees
		// isCancelled() on its next pass.
		super.cancel(true);
		isDownloading = false;
	}

	public void stop() {

		CLog.e("cancel task : " + isDownloading);
		if (isDownloading) {
			onCancelled();
		}
	}

	@Override
	protected Boolean doInBackground(String... params) {

		boolean isSuccess = false;
		HttpURLConnection c = null;
		InputStream in = null;
		FileOutputStream out = null;

		if (isCancelled()) {
			return false;
		}

		isDownloading = true;
		try {
			c = (HttpURLConnection) new URL(url).openConnection();
			// With redirects off, the switch below sees 301/302 codes itself.
			c.setInstanceFollowRedirects(false);
			c.connect();

			switch (c.getResponseCode()) {
			case HttpURLConnection.HTTP_OK:
			case HttpURLConnection.HTTP_NOT_MODIFIED:
				break;
			// Only one redirect is followed. The second response's body is read only when its
			// status is OK or not modified.
			case HttpURLConnection.HTTP_MOVED_PERM:
			case HttpURLConnection.HTTP_MOVED_TEMP:
				String location = c.getHeaderField("Location");
				URL base = new URL(url);
				URL next = new URL(base, location); // Deal with relative URLs
				disconnect(c);
				c = (HttpURLConnection) next.openConnection();
				c.setInstanceFollowRedirects(false);
				c.connect();
				int code = c.getResponseCode();
				if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_NOT_MODIFIED) {
					getCode(c);
					return false;
				}
				break;
			default:
				getCode(c);
				return false;
			}

			in = c.getInputStream();
			file = new File(tempDir + "/" + tempName);
			out = new FileOutputStream(file);
			// -1 when the server sends no length; it is passed unchanged to onProgress.
			int contentLength = c.getContentLength();
			byte[] buffer = new byte[4096];
			int readed;
			int totalDownloaded = 0;
			while ((readed = in.read(buffer)) != -1) {

				totalDownloaded += readed;

				// Checked after every chunk, so a cancelled download closes and deletes the
				// partial file before returning.
				if (isCancelled()) {
					CLog.e("CANCEL DOWNLOAD");
					if (out != null) {
						out.close();
					}
					file.delete();
					return null;
				} else {
					out.write(buffer, 0, readed);
					// Runs on the background thread, not through publishProgress.
					handler.onProgress(totalDownloaded, contentLength);
				}
			}
			isSuccess = true;
		} catch (Exception e) {
			AppUtils.printStackTrace(e);
		} finally {
			try {
				if (out != null) {
					out.close();
				}
				if (in != null) {
					in.close();
				}
			} catch (IOException e) {
			}
			disconnect(c);
		}
		return isSuccess;
	}

	private void getCode(HttpURLConnection c) {
		if (c != null) {
			try {
				status = c.getResponseCode();
				CLog.e("status : " + status);
			} catch (IOException e) {
				AppUtils.printStackTrace(e);
			}
		}
	}

	private void disconnect(HttpURLConnection c) {
		if (c != null) {
			c.disconnect();
		}
	}

	@Override
	protected void onPostExecute(Boolean bool) {
		// Cleared so a later stop() no longer tries to cancel.
		isDownloading = false;
		CLog.e("4");
		if (bool) {
			CLog.e("onPostExecute file.size : " + file.length());
			handler.onSuccess(file.getAbsolutePath());
		} else {
			handler.onFail(status);
		}
	}
}
