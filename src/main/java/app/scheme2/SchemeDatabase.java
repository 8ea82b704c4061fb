/*
 * Stores scheme entries (a label, a scheme string, an optional icon, timestamps, a sort position,
 * a group id and a position within the group) in a local SQLite database and reads them back
 * ordered by sortOrder. One shared instance wraps a SQLiteOpenHelper that creates the schemes and
 * scheme_groups tables and migrates older layouts. The data-access methods lock on the instance,
 * open a database handle, run one query, insert, update or delete, and close the handle through
 * try-with-resources. On the first load that finds the table empty, getAllSchemes seeds a fixed
 * set of template entries, guarded by a preference flag. Inserts and updates build their rows
 * through toContentValues, which also stamps the item's timestamps.
 */
package app.scheme2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.provider.BaseColumns;
import android.util.Log;

import androidx.annotation.DrawableRes;

import com.braronor.quickly.QuicklyApp;
import com.braronor.quickly.R;

import app.scheme.SchemeGroup;
import app.scheme.SchemeItem;
import app.ui3.AppUtils;
import app.ui3.UrlUtils;
import app.ui3.prefs.PrefsHelper;

import java.util.ArrayList;
import java.util.List;

public class SchemeDatabase {

    /**
     * Created when the class is first used, so the helper is built from whatever
     * QuicklyApp.instance holds at that moment.
     */
    public static SchemeDatabase instance = new SchemeDatabase();


    /**
     * Every read and write in this class goes through this helper.
     */
    public SchemeDbHelper dbHelper;

    public SchemeDatabase() {
        dbHelper = new SchemeDbHelper(QuicklyApp.instance);
    }

    public List<SchemeItem> getAllSchemes() {
        synchronized (this) {
            // The handle is closed once the list is built; the returned items are plain objects
            // and do not depend on the cursor.
            try (SQLiteDatabase db = dbHelper.getReadableDatabase()) {
                List<SchemeItem> list = readSchemes(db);
                // Default schemes are only filled in once, on the first empty load
                if (list.isEmpty() && PrefsHelper.instance.prefs.getBoolean("fill_default_schemes", true)) {
                    fillDefaultSchemes(list);
                    // The flag is cleared even if some inserts failed, so a table the user later
                    // empties stays empty on the next load.
                    PrefsHelper.instance.prefs.edit().putBoolean("fill_default_schemes", false).apply();
                }
                return list;
            }
        }
    }

    /**
     * Builds twelve templates from string and drawable resources, inserts each as a row and
     * appends the stored ones to list, which getAllSchemes passes in empty.
     */
    public final void fillDefaultSchemes(List<SchemeItem> list) {
        List<SchemeTemplate> schemeTemplates = new ArrayList<>();
        schemeTemplates.add(new SchemeTemplate(QuicklyApp.instance.getString(R.string.baidu),
                UrlUtils.buildDeepLinkKey("https://www.baidu.com/s?", "word"),
                R.drawable.ic_app_icon_baidu));
        schemeTemplates.add(new SchemeTemplate(QuicklyApp.instance.getString(R.string.baidumap_route),
                QuicklyApp.instance.getString(R.string.scheme_baidu_map_route),
                R.drawable.ic_app_icon_baidumap));
        schemeTemplates.add(new SchemeTemplate(QuicklyApp.instance.getString(R.string.wechat_scan),
                QuicklyApp.instance.getString(R.string.scheme_wechat_scan),
                R.drawable.ic_app_icon_wechat));
        schemeTemplates.add(new SchemeTemplate(QuicklyApp.instance.getString(R.string.alipay_scan),
                QuicklyApp.instance.getString(R.string.scheme_alipay_scan),
                R.drawable.ic_app_icon_alipay));
        schemeTemplates.add(new SchemeTemplate(QuicklyApp.instance.getString(R.string.alipay_pay_code),
                QuicklyApp.instance.getString(R.string.scheme_alipay_pay_code),
                R.drawable.ic_app_icon_alipay));
        schemeTemplates.add(new SchemeTemplate(QuicklyApp.instance.getString(R.string.alipay_bus),
                QuicklyApp.instance.getString(R.string.scheme_alipay_bus),
                R.drawable.ic_app_icon_alipay));
        schemeTemplates.add(new SchemeTemplate(QuicklyApp.instance.getString(R.string.taobao_search),
                QuicklyApp.instance.getString(R.string.scheme_taobao_search),
                R.drawable.ic_app_icon_taobao));
        schemeTemplates.add(new SchemeTemplate(QuicklyApp.instance.getString(R.string.taobao_orderlist),
                QuicklyApp.instance.getString(R.string.scheme_taobao_orderlist),
                R.drawable.ic_app_icon_taobao));
        schemeTemplates.add(new SchemeTemplate(QuicklyApp.instance.getString(R.string.jingdong_search),
                QuicklyApp.instance.getString(R.string.scheme_quickly_jd_search),
                R.drawable.ic_app_icon_jd));
        schemeTemplates.add(new SchemeTemplate(QuicklyApp.instance.getString(R.string.jingdong_orderlist),
                QuicklyApp.instance.getString(R.string.scheme_jd_orderlist),
                R.drawable.ic_app_icon_jd));
        schemeTemplates.add(new SchemeTemplate(QuicklyApp.instance.getString(R.string.bilibili_search),
                QuicklyApp.instance.getString(R.string.scheme_bilibili_search),
                R.drawable.ic_app_icon_bilibili));
        schemeTemplates.add(new SchemeTemplate(QuicklyApp.instance.getString(R.string.one_key_lock),
                QuicklyApp.instance.getString(R.string.scheme_quickly_lockscreen),
                R.drawable.ic_default_scheme_market));

        for (SchemeTemplate schemeTemplate : schemeTemplates) {
            SchemeItem item = new SchemeItem();
            item.label = schemeTemplate.name;
            Drawable drawable = QuicklyApp.instance.getDrawable(schemeTemplate.iconRes);
            // Only bitmap drawables get an icon, scaled to 256x256 with filtering; any other
            // drawable type leaves icon unset, and the row gets an empty icon blob.
            if (drawable instanceof BitmapDrawable) {
                item.icon = Bitmap.createScaledBitmap(((BitmapDrawable) drawable).getBitmap(), 256, 256, true);
            }
            item.scheme = schemeTemplate.scheme;
            // Positions follow the list size, so stored items are numbered 0, 1, 2 in template
            // order; if the third insert fails it is not added, and the fourth also gets sortOrder
            // 2.
            item.sortOrder = list.size();
            item.id = insertScheme(item);
            // toContentValues already stamped both times while building the row, so these
            // in-memory values can be slightly later than the stored ones.
            item.modifyTime = item.addTime = System.currentTimeMillis();
            // SQLiteDatabase.insert returns -1 on failure; such items are left out of the list.
            if (item.id != -1) {
                list.add(item);
            }
        }
    }

    /**
     * Reads every row into SchemeItem fields: _id goes to id, add_time to addTime,
     * modify_time to modifyTime and sort_index_in_group to groupSortIndex. Returns an empty list for an empty
     * table.
     */
    public static List<SchemeItem> readSchemes(SQLiteDatabase db) {
        List<SchemeItem> result = new ArrayList<>();
        // All columns and all rows, in no set order; ordering comes from the sort at the end.
        try (Cursor cursor = db.query(SchemeDbHelper.SCHEME_TABLE, null, null, null, null, null, null)) {
            // On an empty table moveToFirst is false, so the column lookups and the loop are
            // skipped and an empty list is returned.
            if (cursor.moveToFirst()) {
                final int idIndex = cursor.getColumnIndex(SchemeDbHelper.TABLE_COL_ID);
                final int nameIndex = cursor.getColumnIndex(SchemeDbHelper.COL_NAME);
                final int iconIndex = cursor.getColumnIndex(SchemeDbHelper.COL_ICON);
                final int schemeIndex = cursor.getColumnIndex(SchemeDbHelper.COL_SCHEME);
                final int addTimeIndex = cursor.getColumnIndex(SchemeDbHelper.COL_ADD_TIME);
                final int modifyTimeIndex = cursor.getColumnIndex(SchemeDbHelper.COL_MODIFY_TIME);
                final int indexIndex = cursor.getColumnIndex(SchemeDbHelper.COL_INDEX);
                final int groupSortIndexIndex = cursor.getColumnIndex(SchemeDbHelper.COL_SORT_INDEX_IN_GROUP);
                final int groupIndex = cursor.getColumnIndex(SchemeDbHelper.COL_GROUP);
                do {
                    SchemeItem scheme = new SchemeItem();
                    scheme.id = cursor.getLong(idIndex);
                    scheme.groupId = cursor.getLong(groupIndex);
                    scheme.groupSortIndex = cursor.getInt(groupSortIndexIndex);
                    scheme.addTime = cursor.getLong(addTimeIndex);
                    scheme.modifyTime = cursor.getLong(modifyTimeIndex);
                    scheme.label = cursor.getString(nameIndex);
                    scheme.scheme = cursor.getString(schemeIndex);
                    byte[] iconBlob = cursor.getBlob(iconIndex);
                    // toContentValues writes a zero-length array when there is no icon, so an
                    // empty blob means no icon and is not decoded.
                    if (iconBlob != null && iconBlob.length != 0)
                        scheme.icon = BitmapFactory.decodeByteArray(iconBlob, 0, iconBlob.length);
                    if (indexIndex == -1) {
                        // upgrade from database version 1
                        scheme.sortOrder = (int) scheme.id;
                    } else {
                        scheme.sortOrder = cursor.getInt(indexIndex);
                    }
                    result.add(scheme);
                    Log.i("SchemeDb", "getAllSchemes: name = " + scheme.label + ", groupSortIndex = " + scheme.groupSortIndex);
                } while (cursor.moveToNext());
            }
        }
        // Ascending by sortOrder; List.sort is stable, so rows with equal sortOrder keep the order
        // the query returned them in.
        result.sort(SchemeIndexComparator.INSTANCE);
        return result;

    }

    /**
     * Returns the new row id and also stores it in id, or -1 if the insert failed.
     */
    public synchronized long insertScheme(SchemeItem scheme) {
        // Built before the database is opened; this call also sets addTime and modifyTime on the
        // passed item.
        ContentValues values = toContentValues(scheme);
        try (SQLiteDatabase db = dbHelper.getWritableDatabase()) {
            scheme.id = db.insert(SchemeDbHelper.SCHEME_TABLE, null, values);
        }
        return scheme.id;
    }

    public synchronized void deleteScheme(SchemeItem scheme) {
        // Ids below 1 mean the item was never stored, since AUTOINCREMENT row ids start at 1, so
        // nothing is deleted.
        if (scheme.id < 1) return;
        try (SQLiteDatabase db = dbHelper.getWritableDatabase()) {
            db.delete(
                    SchemeDbHelper.SCHEME_TABLE,
                    SchemeDbHelper.TABLE_COL_ID + " = ?",
                    new String[]{String.valueOf(scheme.id)});
        }
    }

    /**
     * Returns the largest sort_index, starting from 0, so the result is never below 0; with sort
     * indexes 0 to 11 it returns 11.
     */
    public synchronized int getMaxSortIndex() {
        try (SQLiteDatabase db = dbHelper.getReadableDatabase();
             Cursor cursor = db.rawQuery("SELECT MAX(" + SchemeDbHelper.COL_INDEX + ") FROM "
                     + SchemeDbHelper.SCHEME_TABLE, null)) {
            int max = 0;
            // The MAX aggregate yields a single row, so the loop body runs once.
            if (cursor.moveToFirst()) {
                do {
                    max = Math.max(max, cursor.getInt(0));
                } while (cursor.moveToNext());
            }
            return max;
        }
    }

    /**
     * Mutates scheme as well. It sets addTime to now if it was 0 and always sets modifyTime to
     * now, so each update refreshes modify_time.
     */
    public final ContentValues toContentValues(SchemeItem scheme) {
        ContentValues values = new ContentValues();
        values.put(SchemeDbHelper.COL_SCHEME, scheme.scheme);
        values.put(SchemeDbHelper.COL_NAME, scheme.label);
        if (scheme.addTime == 0) {
            scheme.addTime = System.currentTimeMillis();
        }
        scheme.modifyTime = System.currentTimeMillis();
        values.put(SchemeDbHelper.COL_ADD_TIME, scheme.addTime);
        values.put(SchemeDbHelper.COL_MODIFY_TIME, scheme.modifyTime);
        values.put(SchemeDbHelper.COL_INDEX, scheme.sortOrder);
        values.put(SchemeDbHelper.COL_SORT_INDEX_IN_GROUP, scheme.groupSortIndex);
        values.put(SchemeDbHelper.COL_GROUP, scheme.groupId);
        // The icon is encoded as PNG bytes by AppUtils for the blob column.
        byte[] iconBlob = AppUtils.toPngBytes(scheme.icon);
        if (iconBlob == null) {
            // The icon column is declared BLOB NOT NULL, so a missing encoding is stored as an
            // empty array instead of null.
            iconBlob = new byte[0];
        }
        values.put(SchemeDbHelper.COL_ICON, iconBlob);
        return values;
    }

    /**
     * Writes name, order and the expanded flag into the name, sort_index and expanded columns.
     */
    public final ContentValues groupToContentValues(SchemeGroup group) {
        ContentValues values = new ContentValues();
        values.put(SchemeDbHelper.COL_NAME, group.name);
        values.put(SchemeDbHelper.COL_INDEX, group.order);
        values.put(SchemeDbHelper.COL_EXPANDED, group.expanded);
        return values;
    }

    public synchronized void updateGroup(SchemeGroup group) {
        // The group's row id is held in id. Values below 1 mean the group was never stored.
        if (group.id < 1) return;
        Log.i("SchemeDb", "updateGroup: name = " + group.name + ", isExpanded = " + group.expanded);
        try (SQLiteDatabase db = dbHelper.getWritableDatabase()) {
            // Only name, sort_index and expanded are written; if no row has this id, nothing
            // changes and no row is created.
            db.update(
                    SchemeDbHelper.GROUP_TABLE,
                    groupToContentValues(group),
                    SchemeDbHelper.TABLE_COL_ID + " = ?",
                    new String[]{String.valueOf(group.id)});
        }
    }

    public synchronized void updateScheme(SchemeItem scheme) {
        if (scheme.id < 1) return;
        Log.i("SchemeDb", "updateScheme: name = " + scheme.label + ", parent = " + scheme.groupId);
        // Every column is rewritten, including the icon blob, the group id and both sort
        // positions, and modify_time is refreshed.
        ContentValues values = toContentValues(scheme);
        try (SQLiteDatabase db = dbHelper.getWritableDatabase()) {
            db.update(
                    SchemeDbHelper.SCHEME_TABLE,
                    values,
                    SchemeDbHelper.TABLE_COL_ID + " = ?",
                    new String[]{String.valueOf(scheme.id)});
        }
    }

    /**
     * Version 3 schema; onCreate builds both tables at once, while onUpgrade brings version 1 or 2
     * files up to the same columns.
     */
    public static class SchemeDbHelper extends SQLiteOpenHelper {
        public static final int DATABASE_VERSION = 3;

        public static final String TABLE_COL_ID = BaseColumns._ID;
        public static final String COL_SCHEME = "scheme";
        public static final String COL_NAME = "name";
        public static final String COL_ICON = "icon";
        public static final String COL_ADD_TIME = "add_time";
        public static final String COL_MODIFY_TIME = "modify_time";
        public static final String COL_INDEX = "sort_index";
        public static final String COL_GROUP = "group_id";
        public static final String COL_SORT_INDEX_IN_GROUP = "sort_index_in_group";
        public static final String COL_EXPANDED = "expanded";

        public static final String SCHEME_TABLE = "schemes";
        public static final String GROUP_TABLE = "scheme_groups";

        /**
         * In a fresh install sort_index and sort_index_in_group are NOT NULL, but the ALTER
         * statements in onUpgrade add them as plain nullable INTEGER columns.
         */
        private static final String TABLE_DEFINE_SCHEME_HISTORY = "CREATE TABLE IF NOT EXISTS " + SCHEME_TABLE + " (" +
                COL_SCHEME + " TEXT NOT NULL, " +
                COL_ICON + " BLOB NOT NULL, " +
                COL_NAME + " TEXT NOT NULL, " +
                COL_ADD_TIME + " INTEGER NOT NULL, " +
                COL_MODIFY_TIME + " INTEGER NOT NULL, " +
                COL_INDEX + " INTEGER NOT NULL," +
                COL_SORT_INDEX_IN_GROUP + " INTEGER NOT NULL," +
                COL_GROUP + " INTEGER," +
                TABLE_COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT" +
                ") ";

        private static final String TABLE_DEFINE_SCHEME_GROUP =
                "CREATE TABLE IF NOT EXISTS " + GROUP_TABLE + " (" +
                        COL_NAME + " TEXT NOT NULL, " +
                        COL_INDEX + " INTEGER NOT NULL," +
                        COL_EXPANDED + " INTEGER," +
                        TABLE_COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT" +
                        ")";

        public SchemeDbHelper(Context context) {
            super(context, "scheme.db", null, DATABASE_VERSION);
        }

        /**
         * Runs before onCreate's transaction, in which a device's default compatibility WAL could
         * not be turned off.
         */
        @Override
        public void onConfigure(SQLiteDatabase db) {
            db.disableWriteAheadLogging();
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Both statements use IF NOT EXISTS, so running them on a file that already has the
            // tables changes nothing.
            db.execSQL(TABLE_DEFINE_SCHEME_HISTORY);
            db.execSQL(TABLE_DEFINE_SCHEME_GROUP);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, final int oldVersion, final int newVersion) {
            // Blocks run cumulatively: from version 1 both blocks run in order, adding sort_index
            // and then the group table and two group columns; from version 2 only the second block
            // runs.
            if (oldVersion <= 1) {
                db.execSQL("ALTER TABLE " + SCHEME_TABLE + " ADD COLUMN " + COL_INDEX + " INTEGER");
            }
            if (oldVersion <= 2) {
                // The group table did not exist before version 3, so it is created here along with
                // the scheme table's two group columns.
                db.execSQL(TABLE_DEFINE_SCHEME_GROUP);
                db.execSQL("ALTER TABLE " + SCHEME_TABLE + " ADD COLUMN " + COL_GROUP + " INTEGER");
                db.execSQL("ALTER TABLE " + SCHEME_TABLE + " ADD COLUMN " + COL_SORT_INDEX_IN_GROUP + " INTEGER");
            }
        }
    }

    /**
     * Holds the label, scheme string and drawable resource for one default entry that
     * fillDefaultSchemes turns into a stored SchemeItem.
     */
    public static class SchemeTemplate {
        @DrawableRes
        public int iconRes;
        public String name;
        public String scheme;

        public SchemeTemplate(String name, String scheme, @DrawableRes int iconRes) {
            this.name = name;
            this.scheme = scheme;
            this.iconRes = iconRes;
        }
    }

}
