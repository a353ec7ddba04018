package com.mivaro.smartlife.shadows;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Plays the phone's gallery (MediaStore's provider, a system app that Robolectric lacks) for tests: entries are files. */
public final class GalleryProvider extends ContentProvider {
    public final Map<Uri, ContentValues> entries = new ConcurrentHashMap<>();

    public static GalleryProvider install() {
        return Robolectric.setupContentProvider(GalleryProvider.class, MediaStore.AUTHORITY);
    }

    public File file(Uri uri) {
        return new File(getContext().getCacheDir(), "gallery-" + uri.getLastPathSegment());
    }

    @Override public boolean onCreate() { return true; }

    @Override public Uri insert(Uri uri, ContentValues values) {
        Uri item = ContentUris.withAppendedId(uri, entries.size() + 1);
        entries.put(item, new ContentValues(values));
        return item;
    }

    @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.parseMode(mode));
    }

    @Override public int update(Uri uri, ContentValues values, String selection, String[] args) {
        ContentValues entry = entries.get(uri);
        if (entry == null) return 0;
        entry.putAll(values);
        return 1;
    }

    @Override public int delete(Uri uri, String selection, String[] args) {
        return entries.remove(uri) == null ? 0 : 1;
    }

    @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) { return null; }

    @Override public String getType(Uri uri) { return null; }
}
