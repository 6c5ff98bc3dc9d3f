/*
 * Decides how to show one GIF and keeps downloaded GIFs in a size-limited "gifs" folder under the
 * image loader's cache directory. A shared singleton is configured with init() and then run with
 * start(). start() checks, in order, for a cached copy, any network, Wi-Fi, cache room and a local
 * source, and reports the outcome through a Handler callback. Downloads are saved as
 * "timestamp_originalName", so later lookups find them by substring on the original name. When the
 * folder is full, the file with the oldest creation timestamp is deleted until one more GIF fits.
 */
package com.Lornetor.utils.cache;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.Lornetor.model.Gif;
import com.Lornetor.request_client.task.DownloadTask;
import com.Lornetor.utils.AppUtils;
import com.Lornetor.utils.CLog;
import com.Lornetor.utils.FileUtils;
import com.Lornetor.utils.ImageUtils;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

public class GifCache {

	private static volatile GifCache gifCache = null;
	private Context mContext;
	private DownloadTask mTask;
	private GifCache.Handler mHandler;
	private Gif gif;

	public static GifCache sharedManager() {
		if (gifCache == null) {
			synchronized (GifCache.class) {
				if (gifCache == null) {
					gifCache = new GifCache();
				}
			}
		}

		return gifCache;
	}

	/**
	 * Overwrites the shared gif and handler and must run before start(). The download callbacks
	 * read mHandler when they fire, so a later init() redirects a running download's result to the
	 * new handler.
	 */
	public GifCache init(Context context, Gif gif, GifCache.Handler handler) {
		mContext = context.getApplicationContext();
		mHandler = handler;
		this.gif = gif;

		return this;
	}

	public void start() {
		if (fileIsExisted(gif, mContext)) {
			if (mHandler != null) {
				// The match uses the original URL's file name, not getUrl(), because that is the
				// name download() embeds after the timestamp prefix.
				mHandler.play(searchFileName(FileUtils.getFileName(gif.getOriginalUrl()), mContext));
			}
		} else {
			if (!isAvailableNetwork()) {
				mHandler.showWarningNotConnectNetwork();
			} else {
				if (!isWifi()) {
					mHandler.showWarningNotConnectWifi();
				} else {
					if (checkCapacity(mContext)) {
						// Local sources are only reached after the network and Wi-Fi checks pass,
						// even though they are not downloaded.
						if (fromLocal(gif)) {
							mHandler.play(Uri.parse(ImageUtils.getRealUrl(gif.getUrl())).getPath());
						} else {
							download(gif);
						}
					} else {
						mHandler.showNoCapacity();
					}
				}
			}
		}
	}

	private boolean fromLocal(Gif gif) {
		if (gif.getUrl().contains("http")) {
			return false;
		} else {
			return true;
		}

	}

	public void stopDownload() {
		if (mTask != null) {
			CLog.e(gif.getId() + " cancel excuting task");
			mTask.stop();
		}
	}

	/**
	 * Any previous task is stopped first, so only one GIF download runs at a time. The timestamp
	 * prefix keeps repeated downloads of the same name from colliding in the folder.
	 */
	public void download(Gif gif) {
		mHandler.showLoading();
		stopDownload();

		String fileName = FileUtils.getCurrentTimestamp() + "_" + FileUtils.getFileName(gif.getOriginalUrl());
		mTask = new DownloadTask(gif.getOriginalUrl(), getIndividualCacheDirectoryForGif(mContext).getPath(), fileName, new DownloadTask.Handler() {

			@Override
			public void onSuccess(String fileName) {
				mHandler.play(fileName);
			}

			@Override
			public void onFail(int serverCode) {
				mHandler.showError();
			}

			// Progress is ignored for GIFs, and the handler has no progress callback.
			@Override
			public void onProgress(int progress, int max) {

			}

		});
		mTask.execute();
	}

	/**
	 * Falls back to the base cache directory if the "gifs" subfolder cannot be created. Searches,
	 * size checks and eviction then act on the whole base directory.
	 */
	public File getIndividualCacheDirectoryForGif(Context context) {
		File baseDir = StorageUtils.getCacheDirectory(context);
		File individualDir = new File(baseDir, "gifs");

		if (individualDir.exists() || individualDir.mkdir()) {
			return individualDir;
		} else {
			return baseDir;
		}
	}

	/**
	 * Returns the first file whose absolute path contains gifName, or null. Because this is a
	 * substring test, "a.gif" also matches "123_ba.gif". Order follows listFiles(), which is not
	 * sorted.
	 */
	public File searchFile(String gifName, Context context) {
		CLog.e("in searchFileName, gifName : " + gifName);
		File ret = null;
		File customCacheDirectory = getIndividualCacheDirectoryForGif(context);

		if (customCacheDirectory.exists()) {
			File[] fileList = customCacheDirectory.listFiles();

			for (int fileIndex = 0; fileIndex < fileList.length; fileIndex++) {
				CLog.e("in searchFileName, fileList : " + fileList[fileIndex].getPath());
				if (fileList[fileIndex].getAbsolutePath().contains(gifName) == true) {
					ret = fileList[fileIndex];
					CLog.e("in searchFileName, result !!!!!!!!! fileList : " + fileList[fileIndex].getPath());
					break;
				}
			}
		}

		return ret;
	}

	public String searchFileName(String gifName, Context context) {
		File targetFile = searchFile(gifName, context);

		return targetFile != null ? targetFile.getAbsolutePath() : null;
	}

	public boolean fileIsExisted(Gif gif, Context context) {
		return searchFile(FileUtils.getFileName(gif.getOriginalUrl()), context) != null;
	}

	/**
	 * Allows a download when the volume has more than 2 MiB free and the folder holds less than
	 * the limit minus one unit, i.e. under 48 MiB. For example, with a 49 MiB folder, the oldest
	 * file is deleted and the check repeats. Recursion ends when the check passes, or returns
	 * false once no file is left to delete.
	 */
	public boolean checkCapacity(Context context) {
		boolean allownDownload = false;
		File individualCacheDirectoryForGif = getIndividualCacheDirectoryForGif(context);

		// 52,428,800 bytes.
		int gifCacheLimitSize = 1024 * 1024 * 50;
		// 2,097,152 bytes, the room kept for one GIF.
		int gifUnitSize = 1024 * 1024 * 2;
		CLog.e("dir.getFreeSpace() : " + individualCacheDirectoryForGif.getFreeSpace());
		CLog.e("foler size : " + AppUtils.dirSize(individualCacheDirectoryForGif));
		CLog.e("limit size : " + gifCacheLimitSize);
		// Keep room for one more gif below the cache limit
		if (gifUnitSize < individualCacheDirectoryForGif.getFreeSpace() && AppUtils.dirSize(individualCacheDirectoryForGif) < gifCacheLimitSize - gifUnitSize) {
			CLog.e("return true");
			allownDownload = true;
		} else {
			if (individualCacheDirectoryForGif.exists()) {
				File[] fileList = individualCacheDirectoryForGif.listFiles();

				int index = -1;
				// Despite its name, latest holds the smallest creation timestamp seen, so index
				// ends on the oldest file.
				long latest = 0;
				for (int fileIndex = 0; fileIndex < fileList.length; fileIndex++) {
					if (latest == 0) {
						latest = FileUtils.getCreatedTimestamp(fileList[fileIndex]);
						index = fileIndex;
					} else {
						if (latest > FileUtils.getCreatedTimestamp(fileList[fileIndex])) {
							latest = Math.min(latest, FileUtils.getCreatedTimestamp(fileList[fileIndex]));
							index = fileIndex;
						}
					}
					CLog.e("latest : " + latest);
				}

				if (index != -1) {
					CLog.e("delete latest : " + FileUtils.getCreatedTimestamp(fileList[index]));
					fileList[index].delete();
					CLog.e("file removed!");

					// Re-runs the whole check after each single deletion, removing one file per
					// call.
					allownDownload = checkCapacity(context);
				} else {
					CLog.e("return false because of index == -1");
				}

			} else {
				CLog.e("return false because of no existing dir");
			}

		}

		return allownDownload;
	}

	/**
	 * When there is no active network, getActiveNetworkInfo() returns null. The resulting
	 * NullPointerException is caught, and the method returns false.
	 */
	private boolean isWifi() {
		try {
			ConnectivityManager connectionManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
			int wifi = connectionManager.getActiveNetworkInfo().getType();
	
			if (wifi == ConnectivityManager.TYPE_WIFI) {
				return true;
			}
		} catch (NullPointerException e) {
			AppUtils.printStackTrace(e);
		}
		return false;
	}

	/**
	 * Only Wi-Fi and mobile networks that are both available and connected count. Other network
	 * types fall out of the switch and return false, as does having no active network.
	 */
	private boolean isAvailableNetwork() {
		try {
			ConnectivityManager manager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = manager.getActiveNetworkInfo();
			int intNetwork = networkInfo.getType();
	
			switch (intNetwork) {
				case ConnectivityManager.TYPE_WIFI:
				case ConnectivityManager.TYPE_MOBILE: {
					if (networkInfo.isAvailable() == true && networkInfo.isConnected() == true) {
						return true;
					}
				}
			}
		} catch (NullPointerException e) {
			AppUtils.printStackTrace(e);
		}

		return false;
	}

	/**
	 * Receives start()'s outcome. play gets either a cached file path, a local path, or the file
	 * name passed to DownloadTask's onSuccess.
	 */
	public interface Handler {
		void showLoading();

		void play(String fileName);

		void showError();

		void showNoCapacity();

		void showWarningNotConnectWifi();

		void showWarningNotConnectNetwork();

	}

	/**
	 * Deletes each file in the folder and then the folder itself. The follow-up listing only logs
	 * how many entries remain, counting 0 when the folder is gone.
	 */
	public void clearGIFCache(Context context) {
		File file = getIndividualCacheDirectoryForGif(context);
		
		if (file != null) {
			File[] list = file.listFiles();
			for (File cachedFile : list) {
				cachedFile.delete();
			}
		}
		
		file.delete();
		
		File[] remaining = file.listFiles();
		CLog.e("TEST:: clearGIFCache : " + (remaining != null ? remaining.length : 0));
	}

}
