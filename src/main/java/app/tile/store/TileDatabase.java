/*
 * Stores tiles in one SQLite table keyed by tile_index, converting between TileItem fields and
 * rows, with icons kept as PNG bytes. insertTile and updateTile are synchronized on the singleton,
 * and TileManager locks the same object around its read, so access through these paths is
 * serialized. Every operation opens a database and closes it with try-with-resources.
 */
package app.tile.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.BitmapFactory;

import com.braronor.quickly.QuicklyApp;

import app.tile.TileItem;
import app.ui3.AppUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class TileDatabase {
    public static TileDatabase INSTANCE = new TileDatabase();
    /**
     * Orders tiles by ascending index; TileManager uses it to sort after loadAll.
     */
    public static Comparator<TileItem> INDEX_COMPARATOR = TileIndexComparator.INSTANCE;

    public TileDbHelper dbHelper = new TileDbHelper(QuicklyApp.instance);

    /**
     * tile_index is never put, so update keeps it as the row key; on insert, the INTEGER PRIMARY
     * KEY column takes SQLite's next rowid, so rows inserted 1 to 9 into an empty table get keys 1
     * to 9, matching the seeded indexes.
     */
    public final ContentValues toContentValues(TileItem tile) {
        ContentValues contentValues = new ContentValues();

        contentValues.put("scheme", tile.scheme);
        contentValues.put("name", tile.label);
        contentValues.put("enabled_time", tile.enabledTime);
        contentValues.put("modify_time", tile.modifyTime);

        byte[] bitmapBytes = AppUtils.toPngBytes(tile.icon);
        // The icon column is NOT NULL, so a null conversion result is stored as an empty array.
        if (bitmapBytes == null) bitmapBytes = new byte[0];
        contentValues.put("icon", bitmapBytes);

        return contentValues;
    }

    public synchronized void insertTile(TileItem tile) {
        ContentValues values = toContentValues(tile);
        try (SQLiteDatabase db = dbHelper.getWritableDatabase()) {
            // The rowid or -1 that insert returns is discarded.
            db.insert("tiles", null, values);
        }
    }

    public synchronized void updateTile(TileItem tile) {
        ContentValues values = toContentValues(tile);
        try (SQLiteDatabase db = dbHelper.getWritableDatabase()) {
            // Matches the row by tile index; if no row has that index, nothing changes.
            db.update("tiles", values, "tile_index = ?", new String[]{String.valueOf(tile.index)});
        }
    }

    public static List<TileItem> loadAll(SQLiteDatabase db) {
        ArrayList<TileItem> result = new ArrayList<>();

        try (Cursor cursor = db.query("tiles", null, null, null, null, null, null)) {
            // An empty table skips the loop and yields an empty list.
            if (cursor.moveToFirst()) {
                // Column positions are resolved once, before the row loop.
                int tileIndexIdx = cursor.getColumnIndex("tile_index");
                int nameIdx = cursor.getColumnIndex("name");
                int iconIdx = cursor.getColumnIndex("icon");
                int schemeIdx = cursor.getColumnIndex("scheme");
                int enabledTimeIdx = cursor.getColumnIndex("enabled_time");
                int modifyTimeIdx = cursor.getColumnIndex("modify_time");

                do {
                    int index = cursor.getInt(tileIndexIdx);
                    TileItem tile = new TileItem(index);
                    tile.label = cursor.getString(nameIdx);
                    tile.scheme = cursor.getString(schemeIdx);
                    tile.enabledTime = cursor.getLong(enabledTimeIdx);
                    tile.modifyTime = cursor.getLong(modifyTimeIdx);

                    byte[] iconBytes = cursor.getBlob(iconIdx);
                    try {
                        // An empty stored blob cannot be decoded and leaves icon null, which
                        // BaseTileService displays as its default icon; any exception during
                        // decoding is ignored in the same way.
                        tile.icon = BitmapFactory.decodeByteArray(iconBytes, 0, iconBytes.length);
                    } catch (Exception e) {
                    }

                    result.add(tile);
                } while (cursor.moveToNext());
            }
        }

        return result;
    }

    public static class TileDbHelper extends SQLiteOpenHelper {
        private static final String DATABASE_NAME = "tile.db";
        private static final int DATABASE_VERSION = 1;

        public TileDbHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        /**
         * Runs before onCreate's transaction, in which a device's default compatibility WAL could
         * not be turned off.
         */
        @Override
        public void onConfigure(SQLiteDatabase sqLiteDatabase) {
            sqLiteDatabase.disableWriteAheadLogging();
        }

        @Override
        public void onCreate(SQLiteDatabase sqLiteDatabase) {
            StringBuilder sb = new StringBuilder();
            sb.append("CREATE TABLE IF NOT EXISTS tiles (");
            sb.append("scheme TEXT NOT NULL, ");
            sb.append("icon BLOB NOT NULL, ");
            sb.append("name TEXT NOT NULL, ");
            sb.append("enabled_time INTEGER NOT NULL, ");
            sb.append("modify_time INTEGER NOT NULL, ");
            sb.append("tile_index INTEGER PRIMARY KEY");
            sb.append(") ");
            sqLiteDatabase.execSQL(sb.toString());
        }

        /**
         * DATABASE_VERSION is 1, so no stored database is ever older than the helper, and this
         * method is not reached.
         */
        @Override
        public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldV, int newV) {
        }
    }
}
