package com.Lornetor.utils;

import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 
 * MimeType 지원을 위한 클래스
 * 
 */
public class MimeTypes {

	private Map<String, String> mMimeTypes;

	public MimeTypes() {
		mMimeTypes = new HashMap<String, String>();
	}

	public void put(String extension, String mimeType) {
		final String loweredType = mimeType.toLowerCase(Locale.US);
		mMimeTypes.put(extension, loweredType);
	}

	public String getMimeType(String name) {
		String mimeType = null;
		String extension = FileUtils.getExtension(name);
		// An empty extension skips the platform map, and the first character is dropped before the
		// platform lookup.
		if (extension.length() > 0) {
			MimeTypeMap map = MimeTypeMap.getSingleton();
			mimeType = map.getMimeTypeFromExtension(extension.substring(1));
			if (mimeType != null)
				return mimeType;
		}
		// Fallback lookups lowercase the extension, but put stores keys as given, so only
		// lowercase keys can match here.
		extension = extension.toLowerCase(Locale.US);
		mimeType = mMimeTypes.get(extension);
		if (mimeType == null)
			mimeType = "*/*";

		return mimeType;
	}

	public String getMimeType(Uri uri) {
		File file = FileUtils.getFile(uri);
		return getMimeType(file.getName());
	}

}
