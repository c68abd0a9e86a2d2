/*
 * openFile and getType both take the file path from the URI through filePath. openFile opens that
 * file read-only whatever mode is asked for, and getType maps its extension to a MIME type. Query,
 * insert, update and delete change nothing and return null or 0.
 */
package com.dratevan.android.cms.commons.model;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.webkit.MimeTypeMap;

import com.dratevan.android.component.logging.DratevanLogger;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Serves the app's local media files to the players, read-only: the URI's path after the
 * authority is the encoded absolute file path.
 */
public class VideoProvider extends ContentProvider {

	public static final String CONTENT_URI_BASE = "content://com.dratevan.android.broadcast.inscape.videoprovider/";

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		// A missing file makes ParcelFileDescriptor.open throw FileNotFoundException to the
		// caller.
		File file = new File(filePath(uri));
		DratevanLogger.debug("VideoProvider openFile " + file.getAbsolutePath());
		return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
	}

	@Override
	public String getType(Uri uri) {
		String path = filePath(uri);
		// The extension is the text after the last dot, lowercased: "/x/Clip.MP4" gives "mp4".
		// With no dot the whole path is looked up, and the map returns null.
		String extension = path.substring(path.lastIndexOf('.') + 1).toLowerCase();
		return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
	}

	private static String filePath(Uri uri) {
		// The leading "/" of the encoded path is dropped before decoding, so "/%2Fsdcard%2Fa.mp4"
		// becomes "/sdcard/a.mp4".
		return Uri.decode(uri.getEncodedPath().substring(1));
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}
}
