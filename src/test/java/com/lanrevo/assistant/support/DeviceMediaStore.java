package com.lanrevo.assistant.support;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;

/**
 * The phone's media store (authority "media", which PhoneApp registers for every run): a scan of
 * a file (the framework asks for one when a camera intent names a file) and a picture put in the
 * album (insert with its DATA path) each get a content URI, which opens that file and whose DATA
 * is its path.
 */
public class DeviceMediaStore extends ContentProvider {
	private final Map<Uri, File> files = new HashMap<>();

	@Override
	public Bundle call(String method, String arg, Bundle extras) {
		Bundle scanned = new Bundle();
		scanned.putParcelable(Intent.EXTRA_STREAM, add(new File(arg)));
		return scanned;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return add(new File(values.getAsString(MediaStore.Images.Media.DATA)));
	}

	private Uri add(File file) {
		Uri uri = Uri.parse("content://media/external/images/media/" + (files.size() + 1));
		files.put(uri, file);
		return uri;
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		if (!files.containsKey(uri)) {
			throw new FileNotFoundException(uri.toString());
		}
		return ParcelFileDescriptor.open(files.get(uri), ParcelFileDescriptor.parseMode(mode));
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
		MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
		if (files.containsKey(uri)) {
			cursor.addRow(new Object[] {files.get(uri).getPath()});
		}
		return cursor;
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public String getType(Uri uri) {
		return files.containsKey(uri) ? "image/*" : null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}
