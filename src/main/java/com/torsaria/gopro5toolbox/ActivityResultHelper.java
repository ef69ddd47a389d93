/*
 * Turns a Uri returned by a file picker into a filesystem path, or null where none is found.
 * Storage documents on the primary volume become paths under external storage. Media documents are
 * rewritten to MediaStore content Uris and resolved like any other content Uri. File Uris give
 * their own path, and every other Uri is resolved by querying its _data column.
 */
package com.torsaria.gopro5toolbox;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.io.File;

/** Turns the Uri that a file picker returns, document Uris included, into a file path. */
public class ActivityResultHelper {
	public static String getPath(Context context, Uri uri) {
		if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
			// The document id reads volume:relative path, so primary:DCIM/a.jpg gives DCIM/a.jpg
			// under external storage; the limit of 2 keeps any later colon inside the path.
			String[] split = DocumentsContract.getDocumentId(uri).split(":", 2);
			if ("primary".equalsIgnoreCase(split[0]))
				return new File(Environment.getExternalStorageDirectory(), split[1]).getPath();
			return null;
		}
		if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
			String[] split = DocumentsContract.getDocumentId(uri).split(":");
			Uri contentUri = null;
			if ("image".equals(split[0]))
				contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
			else if ("video".equals(split[0]))
				contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
			else if ("audio".equals(split[0]))
				contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
			else
				return null;
			// The id image:1 becomes the images content Uri with row 1 appended, which then falls
			// through to the _data query below.
			uri = ContentUris.withAppendedId(contentUri, Long.parseLong(split[1]));
		}
		if ("file".equalsIgnoreCase(uri.getScheme()))
			return uri.getPath();
		Cursor cursor = context.getContentResolver().query(uri, new String[] { MediaStore.MediaColumns.DATA }, null, null, null);
		String ret = null;
		if (cursor != null) {
			// A cursor with no rows leaves the result null; a missing _data column throws instead.
			if (cursor.moveToFirst())
				ret = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
			cursor.close();
		}
		return ret;
	}
}
