/*
 * Turns WebView page events into calls on a WebViewClientListener and into short on-screen
 * messages. The constructor resolves one localized string per WebView error code up front, so
 * onReceivedError only does a lookup. onPageStarted pairs with onPageFinished or onReceivedError
 * to show and then hide the listener's loading bar. The listener is used without a null check, so
 * one must be supplied.
 */
package com.Lornetor.view.hybrid;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.util.SparseArray;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.Lornetor.R;

/**
 * Web client of the hybrid screens: shows and hides the loading bar, opens tel: links in the
 * dialer, keeps other links in the page and shows a message for load errors.
 */
public class DefaultWebViewClient extends WebViewClient {

	private WebViewClientListener mListener;
	/**
	 * Keyed by WebViewClient.ERROR_* codes, and several codes share one text: ERROR_TIMEOUT,
	 * ERROR_HOST_LOOKUP and ERROR_IO all map to check_the_network_connection.
	 */
	private SparseArray<String> errorMessages;
	/**
	 * Kept for the client's lifetime and used for resource lookup and for startActivity when a
	 * tel: link is followed.
	 */
	private Context mContext;

	public DefaultWebViewClient(Context context, WebViewClientListener listener) {
		mContext = context;
		mListener = listener;

		// setup error messages
		errorMessages = new SparseArray<String>();
		errorMessages.put(WebViewClient.ERROR_AUTHENTICATION, mContext.getResources().getString(R.string.error_authentication));
		errorMessages.put(WebViewClient.ERROR_BAD_URL, mContext.getResources().getString(R.string.check_the_url));
		errorMessages.put(WebViewClient.ERROR_CONNECT, mContext.getResources().getString(R.string.check_the_network_connection));
		errorMessages.put(WebViewClient.ERROR_FAILED_SSL_HANDSHAKE, mContext.getResources().getString(R.string.check_the_network_connection));
		errorMessages.put(WebViewClient.ERROR_FILE, mContext.getResources().getString(R.string.error_file));
		errorMessages.put(WebViewClient.ERROR_FILE_NOT_FOUND, mContext.getResources().getString(R.string.error_file_not_found));
		errorMessages.put(WebViewClient.ERROR_HOST_LOOKUP, mContext.getResources().getString(R.string.check_the_network_connection));
		errorMessages.put(WebViewClient.ERROR_IO, mContext.getResources().getString(R.string.check_the_network_connection));
		errorMessages.put(WebViewClient.ERROR_PROXY_AUTHENTICATION, mContext.getResources().getString(R.string.error_authentication));
		errorMessages.put(WebViewClient.ERROR_REDIRECT_LOOP, mContext.getResources().getString(R.string.check_the_network_connection));
		errorMessages.put(WebViewClient.ERROR_TIMEOUT, mContext.getResources().getString(R.string.check_the_network_connection));
		errorMessages.put(WebViewClient.ERROR_TOO_MANY_REQUESTS, mContext.getResources().getString(R.string.check_the_network_connection));
		errorMessages.put(WebViewClient.ERROR_UNKNOWN, mContext.getResources().getString(R.string.check_the_network_connection));
		errorMessages.put(WebViewClient.ERROR_UNSUPPORTED_AUTH_SCHEME, mContext.getResources().getString(R.string.check_the_url));
		errorMessages.put(WebViewClient.ERROR_UNSUPPORTED_SCHEME, mContext.getResources().getString(R.string.check_the_url));
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		// Cancelling makes the WebView abandon the load on any certificate problem instead of
		// proceeding, and no message is shown for it.
		handler.cancel();
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		mListener.showLoadingProgressbar();
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// The method always returns true, so the WebView never navigates on its own. A tel: link
		// opens the dialer with the number filled in, and the user still places the call. Any
		// other address, of any scheme, is loaded again in this same view.
		if (url.startsWith("tel:")) {
			// phone
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
			mContext.startActivity(intent);
		} else {
			// others
			view.loadUrl(url);
		}
		return true;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		mListener.hideLoadingProgressbar();
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);

		// error
		mListener.hideLoadingProgressbar();
		// The text is looked up in the constructor's table by the failing errorCode; for example,
		// ERROR_CONNECT shows check_the_network_connection.
		Toast.makeText(mContext, errorMessages.get(errorCode), Toast.LENGTH_SHORT).show();
	}

	/**
	 * Show is called on each onPageStarted, and hide is called on each onPageFinished or
	 * onReceivedError.
	 */
	public interface WebViewClientListener {

		void showLoadingProgressbar();

		void hideLoadingProgressbar();

	}

}
