// Stand-in for the device's media provider (authority "media"): records the files that the media scanner
// hands it and answers _data queries for them.
package media;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class MediaProvider extends ContentProvider {
	/** Scanned paths by row id. */
	public final Map<String, String> files = Collections.synchronizedMap(new LinkedHashMap<String, String>());

	@Override
	public Bundle call(String method, String arg, Bundle extras) {
		Bundle result = new Bundle();
		if ("scan_file".equals(method) && new File(arg).exists()) {
			String id = String.valueOf(files.size() + 1);
			files.put(id, arg);
			result.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/file/" + id));
		}
		return result;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.MediaColumns.DATA });
		String path = files.get(uri.getLastPathSegment());
		if (path != null)
			cursor.addRow(new Object[] { path });
		return cursor;
	}

	@Override
	public boolean onCreate() { return true; }
	@Override
	public String getType(Uri uri) { return null; }
	@Override
	public Uri insert(Uri uri, ContentValues values) { return null; }
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) { return 0; }
	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) { return 0; }
}
