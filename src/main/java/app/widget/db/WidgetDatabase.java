/*
 * Stores widget groups and their items in a local SQLite database, turning rows into WidgetInfo
 * and WidgetItem objects and back. Reads go through the static loaders, which take an already open
 * database from the caller and attach each group's items, sorted by index, before returning it.
 * Writes go through the shared instance. Each synchronized method converts the object with
 * groupToValues or itemToValues, opens a writable database, runs one statement and closes it
 * again. Groups are keyed by widget_index, and items point at their group through group_id.
 */
package app.widget.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.braronor.quickly.QuicklyApp;

import app.widget.WidgetInfo;
import app.widget.WidgetItem;
import app.widget.WidgetStyle;
import app.ui3.AppUtils;
import notification.style.CardStyle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WidgetDatabase {

    /**
     * Single shared instance; its synchronized write methods lock on this object, so writes made
     * through it run one at a time.
     */
    public static final WidgetDatabase INSTANCE = new WidgetDatabase();
    /**
     * Holds the schema and opens databases for the write methods; the static loaders do not use it
     * and need the caller to pass a database.
     */
    public final WidgetDbHelper dbHelper = new WidgetDbHelper(QuicklyApp.instance);

    /**
     * Reads every group row in table order and loads each group's items through the same database
     * while the group cursor is still open. A group whose group_style is null, empty or not valid
     * JSON keeps whatever style WidgetInfo starts with. This is the case for rows upgraded from
     * version 1, because onUpgrade adds that column without NOT NULL.
     */
    public static List<WidgetInfo> loadGroups(SQLiteDatabase db) {
        List<WidgetInfo> result = new ArrayList<>();
        try (Cursor cursor = db.query("widget_group",
                null, null, null, null, null, null)) {
            // moveToFirst is false for an empty table, so an empty list is returned.
            if (cursor.moveToFirst()) {
                do {
                    int colIndex = cursor.getColumnIndex("widget_index");
                    int colCreateTime = cursor.getColumnIndex("create_time");
                    int colModifyTime = cursor.getColumnIndex("modify_time");
                    int colTitle = cursor.getColumnIndex("name");
                    int colLayout = cursor.getColumnIndex("sort_index");
                    int colStyle = cursor.getColumnIndex("group_style");
                    int index = cursor.getInt(colIndex);
                    WidgetInfo group = new WidgetInfo(index);
                    group.createTime = cursor.getLong(colCreateTime);
                    group.updateTime = cursor.getLong(colModifyTime);
                    group.label = cursor.getString(colTitle);
                    group.layout = cursor.getInt(colLayout);
                    String styleJson = cursor.getString(colStyle);
                    if (!TextUtils.isEmpty(styleJson)) {
                        try {
                            JSONObject jsonObject = new JSONObject(styleJson);
                            WidgetStyle style = new WidgetStyle();
                            CardStyle.readJson(jsonObject, style);
                            group.style = style;
                        } catch (JSONException ignored) {
                        }
                    }
                    // Items arrive in query order and are sorted here by their group_index value,
                    // so an item with index 2 lands after indexes 0 and 1 whatever its _id.
                    group.tiles.addAll(loadItems(db, group.widgetId));
                    Collections.sort(group.tiles, ItemIndexComparator.INSTANCE);
                    result.add(group);

                } while (cursor.moveToNext());
            }
        }
        return result;
    }

    /**
     * Reads the items whose group_id equals widgetId, passed as a bound string argument; the list
     * is unsorted, and it is empty when the group has no items.
     */
    public static List<WidgetItem> loadItems(SQLiteDatabase db, long widgetId) {
        List<WidgetItem> result = new ArrayList<>();
        try (Cursor cursor = db.query("widget_items",
                null, "group_id = ?",
                new String[]{String.valueOf(widgetId)}, null, null, null)) {

            if (cursor.moveToFirst()) {
                do {
                    int colId = cursor.getColumnIndex("_id");
                    int colGroupId = cursor.getColumnIndex("group_id");
                    int colCreateTime = cursor.getColumnIndex("create_time");
                    int colModifyTime = cursor.getColumnIndex("modify_time");
                    int colIcon = cursor.getColumnIndex("icon");
                    int colTitle = cursor.getColumnIndex("name");
                    int colScheme = cursor.getColumnIndex("scheme");
                    int colIndex = cursor.getColumnIndex("group_index");
                    WidgetItem tile = new WidgetItem();
                    tile.rowId = cursor.getLong(colId);
                    tile.widgetId = cursor.getLong(colGroupId);
                    tile.createTime = cursor.getLong(colCreateTime);
                    tile.updateTime = cursor.getLong(colModifyTime);
                    tile.label = cursor.getString(colTitle);
                    tile.index = cursor.getInt(colIndex);
                    tile.scheme = cursor.getString(colScheme);

                    // An empty blob is how itemToValues stores a missing icon, so icon is left
                    // unset instead of being decoded; a blob that fails to decode gives a null
                    // bitmap.
                    byte[] blobData = cursor.getBlob(colIcon);
                    if (blobData != null && blobData.length > 0) {
                        tile.icon = BitmapFactory.decodeByteArray(blobData, 0, blobData.length);
                    }

                    result.add(tile);
                } while (cursor.moveToNext());
            }
        }
        return result;
    }

    /**
     * widget_index takes widgetId and is the table's primary key, so it also picks the row that
     * updateGroup rewrites. style must not be null, since its JSON fills the NOT NULL group_style
     * column.
     */
    public final ContentValues groupToValues(WidgetInfo group) {
        ContentValues values = new ContentValues();
        values.put("name", group.label);
        values.put("create_time", group.createTime);
        values.put("modify_time", group.updateTime);
        values.put("sort_index", group.layout);
        values.put("widget_index", group.widgetId);
        values.put("group_style", group.style.toJson());

        return values;
    }

    /**
     * Leaves out _id, which SQLite assigns on insert and which updateItem and deleteItem use to
     * find the row.
     */
    public final ContentValues itemToValues(WidgetItem tile) {
        ContentValues values = new ContentValues();
        values.put("name", tile.label);
        values.put("scheme", tile.scheme);
        values.put("create_time", tile.createTime);
        values.put("modify_time", tile.updateTime);
        values.put("group_id", tile.widgetId);
        values.put("group_index", tile.index);

        // The icon column is NOT NULL, so an icon that yields no PNG bytes is stored as an empty
        // array, which loadItems reads back as no icon.
        byte[] blobData = AppUtils.toPngBytes(tile.icon);
        values.put("icon", blobData == null ? new byte[]{} : blobData);
        return values;
    }

    /**
     * Rewrites every column of the row whose widget_index matches; if no row matches, nothing
     * changes and no row is added.
     */
    public synchronized void updateGroup(WidgetInfo group) {
        ContentValues values = groupToValues(group);
        try (SQLiteDatabase db = dbHelper.getWritableDatabase()) {
            String selection = "widget_index = ?";
            String[] selectionArgs = {String.valueOf(group.widgetId)};
            db.update("widget_group", values, selection, selectionArgs);
        }
    }

    /**
     * Finds the row by rowId, so the item must have been loaded or given the id that insertItem
     * returned. group_id is rewritten too, so a changed widgetId moves the item to another group.
     */
    public synchronized void updateItem(WidgetItem tile) {

        ContentValues values = itemToValues(tile);

        try (SQLiteDatabase db = dbHelper.getWritableDatabase()) {
            String selection = "_id = ?";
            String[] selectionArgs = {String.valueOf(tile.rowId)};
            db.update("widget_items", values, selection, selectionArgs);
        }
    }

    /**
     * Removes one item by rowId; a rowId with no matching row deletes nothing.
     */
    public synchronized void deleteItem(WidgetItem tile) {
        try (SQLiteDatabase db = dbHelper.getWritableDatabase()) {
            String selection = "_id = ?";
            String[] selectionArgs = {String.valueOf(tile.rowId)};
            db.delete("widget_items", selection, selectionArgs);
        }
    }

    /**
     * Clears a group: deletes its items and keeps its row, so the widget keeps its name and style
     * and stays listed.
     */
    public synchronized void deleteGroup(WidgetInfo group) {
        try (SQLiteDatabase db = dbHelper.getWritableDatabase()) {
            db.delete("widget_items", "group_id = ?", new String[]{String.valueOf(group.widgetId)});
        }
    }

    /**
     * Returns the new row id, which equals widget_index because that column is an INTEGER PRIMARY
     * KEY. insert returns -1 on failure, for example when a group with the same widgetId already
     * exists.
     */
    public synchronized long insertGroup(WidgetInfo group) {
        ContentValues values = groupToValues(group);
        try (SQLiteDatabase db = dbHelper.getWritableDatabase()) {
            return db.insert("widget_group", null, values);
        }
    }

    /**
     * Returns the _id that SQLite assigned, or -1 on failure. The tile's own rowId is not set
     * here, so callers must keep the returned value for later updates and deletes.
     */
    public synchronized long insertItem(WidgetItem tile) {

        ContentValues values = itemToValues(tile);

        try (SQLiteDatabase db = dbHelper.getWritableDatabase()) {
            return db.insert("widget_items", null, values);
        }
    }

    public static class WidgetDbHelper extends SQLiteOpenHelper {
        private static final String DATABASE_NAME = "widget.db";
        /**
         * A higher value than the one stored on the device makes onUpgrade run with the stored
         * value as oldVersion.
         */
        private static final int DATABASE_VERSION = 2;

        public WidgetDbHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        /**
         * Runs before onCreate's transaction, in which a device's default compatibility WAL could
         * not be turned off.
         */
        @Override
        public void onConfigure(SQLiteDatabase db) {
            db.disableWriteAheadLogging();
        }

        /**
         * New databases get the version 2 tables directly, group_style included, so onUpgrade only
         * has to handle databases created earlier.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            String SQL_CREATE_GROUP_TABLE = "CREATE TABLE IF NOT EXISTS widget_group ("
                    + "name TEXT NOT NULL, "
                    + "group_style TEXT NOT NULL, "
                    + "create_time INTEGER NOT NULL, "
                    + "modify_time INTEGER NOT NULL, "
                    + "sort_index INTEGER NOT NULL, "
                    + "widget_index INTEGER PRIMARY KEY "
                    + ") ";

            String SQL_CREATE_ITEM_TABLE = "CREATE TABLE IF NOT EXISTS widget_items ("
                    + "name TEXT NOT NULL, "
                    + "scheme TEXT NOT NULL, "
                    + "icon BLOB NOT NULL, "
                    + "create_time INTEGER NOT NULL, "
                    + "modify_time INTEGER NOT NULL, "
                    + "group_id INTEGER NOT NULL, "
                    + "group_index INTEGER NOT NULL, "
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT"
                    + ") ";

            db.execSQL(SQL_CREATE_GROUP_TABLE);
            db.execSQL(SQL_CREATE_ITEM_TABLE);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Only a version 1 database needs work: it gets the group_style column, nullable here
            // unlike in onCreate, so its existing groups read back with a null style string.
            if (oldVersion == 1) {
                db.execSQL("Alter table widget_group add column group_style TEXT");
            }
        }
    }

}
