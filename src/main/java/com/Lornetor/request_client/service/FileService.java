/*
 * Uploads a local file as a multipart POST to the server's /upload/files endpoint and emits the
 * parsed TempFile through an RxJava Observable. uploadFile waits until a subscriber arrives, gets
 * a file path from the source with FileUtils, and passes the File to uploadTempFile.
 * uploadTempFile builds the request, forwards upload progress to the listener and turns the
 * response flow into onNext or onError. It then deletes the local file and disconnects.
 */
package com.Lornetor.request_client.service;

import android.content.Context;

import com.Lornetor.R;
import com.Lornetor.consts.Constants;
import com.Lornetor.manager.RequestAdapter;
import com.Lornetor.model.TempFile;
import com.Lornetor.request_client.ProgressListener;
import com.Lornetor.request_client.RequestError;
import com.Lornetor.request_client.consts.ResponseFlow;
import com.Lornetor.request_client.request.CTRequest;
import com.github.kevinsawicki.http.HttpRequest;
import com.Lornetor.utils.AppUtils;
import com.Lornetor.utils.CLog;
import com.Lornetor.utils.FileUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

import rx.Observable;
import rx.Subscriber;

@EBean
public class FileService extends BaseService {

	@RootContext
	Context rootContext;

	// ......................................................................
	// upload
	// ......................................................................

	public Observable<TempFile> uploadFile(final String username, final String source, final WeakReference<Context> contextRef, final ProgressListener listener) {
		// The weak context is read only when a subscriber arrives, not when the Observable is
		// built, and it is read twice: once for createFile and once for the upload.
		return Observable.create(new Observable.OnSubscribe<TempFile>() {
			@Override
			public void call(Subscriber<? super TempFile> subscriber) {

				// create file
				String file = FileUtils.createFile(source, contextRef.get());
				File _f = new File(file);

				// upload a temporary file
				uploadTempFile(username, source, _f, contextRef.get(), listener, subscriber);

			}
		});

	}

	/**
	 * Uploads the given file as a multipart request and deletes it afterwards.
	 */
	private void uploadTempFile(String username, String uploadedPath, File f, Context context, ProgressListener listener, Subscriber<? super TempFile> subscriber) {
		// Declared outside the try so the finally block can disconnect it; it stays null if
		// building the request throws, which is why disconnect is guarded.
		RequestAdapter client = null;
		try {

			final String url = Constants.Url.get() + "/upload/files";

			// file name
			String fileName = FileUtils.getFileName(uploadedPath);
			// The name is percent-encoded as UTF-8 so that only ASCII goes into the part header;
			// for example "my photo.jpg" becomes "my+photo.jpg".
			fileName = URLEncoder.encode(fileName, "UTF-8");
			String mimeType = FileUtils.getMimeType(context, f);

			client = RequestAdapter.init()
					.method(CTRequest.METHOD.POST)
					.readTimeout(60000)
					.url(url)
					.setProgress(new HttpRequest.UploadProgress() {
						@Override
						public void onUpload(long uploaded, long total) {
							// Progress is a whole percent: 360 of 1000 bytes gives 36. A zero
							// total gives NaN, which the int cast turns into 0.
							int percent = (int) (((float) uploaded / (float) total) * 100f);

							// Only multiples of 12 and the value 100 are reported, so 0, 12, 24 up
							// to 96, then 100. A value repeats if several callbacks land on it.
							if (listener != null && (percent % 12 == 0 || percent == 100)) {
								CLog.e("in progress : " + percent);
								listener.onProgress(percent);
							}
						}
					})
					.applyMultipart()
					.addPart("username", username)
					.addPart("file", fileName, f, mimeType) // Remove NON-ASCII CHARACTER
					.startMultipart();


			ResponseFlow responseFlow = client.flow();
			sendEventLog(url, CTRequest.METHOD.POST, responseFlow.get(), client.getPureMessage());

			// OK and CREATED both count as success. Any other flow becomes a RequestError carrying
			// a localized attach-failure message instead of the server text.
			switch (responseFlow) {
				case OK:
				case CREATED:
					subscriber.onNext(TempFile.fromJson(client.getResult()));
					break;
				default:
					subscriber.onError(new RequestError(responseFlow, context.getString(R.string.toast_attach_file_error_format)));
					break;
			}
		} catch (RuntimeException | OutOfMemoryError | UnsupportedEncodingException e) {
			AppUtils.printStackTrace(e);
			subscriber.onError(new RequestError(ResponseFlow.DEFAULT, ""));
		} finally {
			if (f.exists()) {
				f.delete();
			}
			if (client != null) {
				client.disconnect();
			}
		}
	}

}
