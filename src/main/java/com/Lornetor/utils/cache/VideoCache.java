/*
 * Decides how to play one video and keeps downloaded videos in a "videos" folder under the image
 * loader's cache directory, capped at 500 MiB. The shared singleton is configured with init() and
 * run with start(). start() plays a cached copy if one is found, otherwise it requires network,
 * Wi-Fi and enough room for the video's declared size before downloading. Results, progress and
 * errors go to a Handler. play's flag is true for a cached file and false for a fresh download.
 * When space is short, the oldest files are deleted one at a time until the new video fits.
 */
package com.Lornetor.utils.cache;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.Lornetor.model.Video;
import com.Lornetor.request_client.task.DownloadTask;
import com.Lornetor.utils.AppUtils;
import com.Lornetor.utils.CLog;
import com.Lornetor.utils.FileUtils;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

public class VideoCache {

	private static volatile VideoCache videoCache = null;
	private Context context;
	private DownloadTask task;
	private VideoCache.Handler handler;
	private Video video;

	public static VideoCache sharedManager() {
		if (videoCache == null) {
			synchronized (VideoCache.class) {
				if (videoCache == null) {
					videoCache = new VideoCache();
				}
			}
		}

		return videoCache;
	}

	/**
	 * Replaces the shared video and handler; it must run before start() or download(). The
	 * callbacks read the handler field when they fire.
	 */
	public VideoCache init(Context context, Video video, VideoCache.Handler handler) {
		this.context = context.getApplicationContext();
		this.video = video;
		this.handler = handler;

		return this;
	}

	/**
	 * The cached path is looked up twice, once for the log and once for play, with each lookup
	 * listing the folder again.
	 */
	public void start() {
		if (fileIsExisted(video, context)) {
			CLog.e("start file name : " + searchFileName(FileUtils.getFileName(video.getUrl()), context));
			handler.play(searchFileName(FileUtils.getFileName(video.getUrl()), context), true);
		} else {
			if (!isAvailableNetwork()) {
				handler.showWarningNotConnectNetwork();
			} else {
				if (!isWifi()) {
					handler.showWarningNotConnectWifi();
				} else {
					if (checkCapacity(video.getSize(), context)) {
						download();
					} else {
						handler.showNoCapacity();
					}
				}
			}
		}
	}

	public void stopDownload() {
		CLog.e("stop Task : " + String.valueOf(task == null));
		if (task != null) {
			task.stop();
		}
	}

	/**
	 * Downloads the video stored by init(), not a parameter, after stopping any running task. The
	 * file is saved as "timestamp_originalName" so searchFile can match it by substring.
	 */
	public void download() {
		handler.showLoading();
		stopDownload();
		CLog.e("download video");

		String fileName = FileUtils.getCurrentTimestamp() + "_" + FileUtils.getFileName(video.getUrl());
		task = new DownloadTask(
				video.getUrl(),
				getIndividualCacheDirectoryVideoPath(context),
				fileName,
				new DownloadTask.Handler() {

					@Override
					public void onSuccess(String fileName) {
						CLog.e("VideoCache download onSuccess");
						handler.play(fileName, false);
					}

					@Override
					public void onFail(int returnServiceCode) {
						handler.showError(returnServiceCode);
					}

					@Override
					public void onProgress(int progress, int max) {
						// Forwards the task's progress unchanged, so the handler sees the same
						// progress/max pair.
						handler.showProgressBar(progress, max);
					}

				});
		task.execute();
	}

	/**
	 * Strips the external storage root from the cache path. For example,
	 * "/storage/emulated/0/Android/data/x/cache/videos" split on "/storage/emulated/0" gives ""
	 * and "/Android/data/x/cache/videos", and the second part is returned. The split argument is a
	 * regular expression, and any path not under that root is returned absolute.
	 */
	public String getRelativeVideoPathFrom(Context context) {
		String path = getIndividualCacheDirectoryVideoPath(context);

		String[] tokens = path.split(Environment.getExternalStorageDirectory().getPath());

		if (tokens.length == 2) {
			path = tokens[1];
		}

		return path;
	}

	public String getIndividualCacheDirectoryVideoPath(Context context) {
		return getIndividualCacheDirectoryForVideo(context).getAbsolutePath();
	}

	/**
	 * Falls back to the base cache directory when the "videos" subfolder cannot be created.
	 */
	public File getIndividualCacheDirectoryForVideo(Context context) {
		File baseDir = StorageUtils.getCacheDirectory(context);
		File individualDir = new File(baseDir, "videos");

		if (individualDir.exists() || individualDir.mkdir()) {
			return individualDir;
		} else {
			return baseDir;
		}
	}

	/**
	 * Returns the first file whose absolute path contains videoName, or null. This is a substring
	 * match in listFiles() order.
	 */
	public File searchFile(String videoName, Context context) {
		CLog.e("in searchFileName, videoName : " + videoName);
		File ret = null;
		File customCacheDirectory = getIndividualCacheDirectoryForVideo(context);

		if (customCacheDirectory.exists() == true) {
			File[] fileList = customCacheDirectory.listFiles();

			for (int fileIndex = 0; fileIndex < fileList.length; fileIndex++) {
				CLog.e("in searchFileName, fileList : " + fileList[fileIndex].getPath());
				if (fileList[fileIndex].getAbsolutePath().contains(videoName) == true) {
					ret = fileList[fileIndex];
					CLog.e("in searchFileName, result !!!!!!!!! fileList : " + fileList[fileIndex].getPath());
					break;
				}
			}
		}
		
		return ret;
	}

	public String searchFileName(String videoName, Context context) {
		File targetFile = searchFile(videoName, context);

		return targetFile != null ? targetFile.getAbsolutePath() : null;
	}

	public boolean fileIsExisted(Video video, Context context) {
		File targetFile = searchFile(FileUtils.getFileName(video.getUrl()), context);

		// A match of 50 bytes or less is treated as absent, so start() goes on to the network
		// checks and a fresh download.
		if(targetFile != null && targetFile.length() > 50) {
			CLog.e("searched cache file path : " + targetFile.getAbsolutePath());
			CLog.e("searched cache file size : " + FileUtils.getFileSize(targetFile.length()));
		}

		return targetFile != null && targetFile.length() > 50;
	}

	public boolean checkCapacity(long size, Context context) {
		boolean allownDownload = false;
		File individualCacheDirectoryForVideo = getIndividualCacheDirectoryForVideo(context);

		// 524,288,000 bytes, which still fits in an int.
		int videoCacheLimitSize = 1024 * 1024 * 500;
		CLog.e("dir.getFreeSpace() : " + individualCacheDirectoryForVideo.getFreeSpace());
		CLog.e("size : " + size);
		CLog.e("foler size : " + AppUtils.dirSize(individualCacheDirectoryForVideo));
		CLog.e("limit size : " + videoCacheLimitSize);

		// Fits when the volume's free space exceeds size and the folder plus the new file stays
		// under 500 MiB. For example, a 100 MiB video with a 450 MiB folder gives 550 MiB, so
		// eviction starts.
		if (size < individualCacheDirectoryForVideo.getFreeSpace() && AppUtils.dirSize(individualCacheDirectoryForVideo) + size < (videoCacheLimitSize)) {
			CLog.e("return true");
			allownDownload = true;
		} else {
			if (individualCacheDirectoryForVideo.exists()) {
				File[] fileList = individualCacheDirectoryForVideo.listFiles();

				int index = -1;
				long latest = 0;
				// Delete the oldest cached file until the new video fits
				for (int fileIndex = 0; fileIndex < fileList.length; fileIndex++) {
					// Each pass rescans the whole list, skipping files already deleted, and picks
					// the smallest creation timestamp.
					index = -1;
					latest = 0;
					for (int i = 0; i < fileList.length; i++) {
						if (!fileList[i].exists()) {
							continue;
						}
						if (latest == 0) {
							latest = FileUtils.getCreatedTimestamp(fileList[i]);
							index = i;
						} else {
							if (latest > FileUtils.getCreatedTimestamp(fileList[i])) {
								latest = Math.min(latest, FileUtils.getCreatedTimestamp(fileList[i]));
								index = i;
							}
						}
					}

					if (index != -1) {
						fileList[index].delete();
					}

					// The check is repeated after every deletion. If all files are gone and the
					// video still does not fit, the method returns false.
					if (size < individualCacheDirectoryForVideo.getFreeSpace() && AppUtils.dirSize(individualCacheDirectoryForVideo) + size < videoCacheLimitSize) {
						allownDownload = true;
						break;
					}

				}
			} else {
				CLog.e("return false because of no existing dir");
			}
		}

		return allownDownload;
	}

	/**
	 * A missing active network throws a NullPointerException, which is caught and yields false.
	 */
	private boolean isWifi() {
		try {
			ConnectivityManager connectionManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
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
	 * Only connected and available Wi-Fi or mobile networks return true; every other case returns
	 * false.
	 */
	private boolean isAvailableNetwork() {
		try {
			ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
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
	 * Unlike the GIF handler, this one gets download progress, the failure code, and whether the
	 * played file was already cached.
	 */
	public interface Handler {
		void showLoading();

		void showProgressBar(int progress, int max);

		void play(String fileName, boolean isExist);

		void showError(int serverCode);

		void showNoCapacity();

		void showWarningNotConnectWifi();

		void showWarningNotConnectNetwork();

	}

}
