/*
 * Implements every ContentProvider method as a no-op. onCreate reports success, query and getType
 * give null, insert gives no URI, and delete and update report zero rows. Only the provider's
 * enabled state carries meaning.
 */
package com.braronor.quickly.utils.helper;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/**
 * An empty provider, declared disabled in the manifest. FirstRunInitRunnable enables it on the
 * first run; when the app's data is cleared the provider stays enabled while the prefs are gone,
 * which is how the app tells a cleared install from a new one.
 */
public class ClearDataChecker extends ContentProvider {
    @Override
    public boolean onCreate() {
        // Returning true reports the provider as loaded. It has no state to set up.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
