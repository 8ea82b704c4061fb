/*
 * Stores notification groups and their items in two SQLite tables and seeds default groups the
 * first time nothing is stored. getGroups reads every group through loadGroups, which runs one
 * loadNotifications query per group row and sorts the resulting items by group_index. Objects
 * become rows through groupToValues and notificationToValues, and become objects again in the two
 * load methods, so column names must match in both directions. Each public method that opens the
 * database opens it, uses it and closes it within one call. These methods all lock the same store
 * object, so a load-and-seed in getGroups cannot interleave with an insert or update.
 */
package app.notification.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.braronor.quickly.QuicklyApp;
import com.braronor.quickly.R;

import app.quickly.notification.ColorStyleConfig;
import app.quickly.notification.QuicklyNotifier;
import app.quickly.notification.QuicklyItem;
import app.ui3.AppUtils;
import app.ui3.prefs.PrefsHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class NotificationStore {
    /**
     * Shared store used by callers; because the helper below is built from QuicklyApp.instance
     * during construction, that instance must already be set when this class is first initialized.
     */
    public static NotificationStore instance = new NotificationStore();

    public DatabaseHelper helper = new DatabaseHelper(QuicklyApp.instance);

    /**
     * Holds the store lock across loading and seeding, so the inserts made by the seeding methods
     * run inside the same lock. When seeding happens, the shopping group is added first with
     * sortIndex 0, then the pay-and-scan group with sortIndex 1. Each group is appended to the
     * returned list only if its insert succeeded.
     */
    public List<QuicklyNotifier> getGroups() {
        synchronized (this) {
            SQLiteDatabase db = helper.getReadableDatabase();
            try (db) {
                List<QuicklyNotifier> list = loadGroups(db);

                // Fill in the default groups only once, on the first empty load
                if (list.isEmpty() && PrefsHelper.instance.prefs.getBoolean("fill_default_notification", true)) {
                    addShoppingDefaults(list);
                    addPayAndScanDefaults(list);

                    // The flag is cleared even if some inserts failed, so seeding is never retried
                    // after an empty first load; apply writes it asynchronously.
                    PrefsHelper.instance.prefs.edit().putBoolean("fill_default_notification", false).apply();
                }
                return list;
            }
        }
    }

    /**
     * Inserts a disabled, color-styled group with sortIndex 1, then four items at positions 0 to
     * 3, each linked by the row id returned for the group.
     */
    public final void addPayAndScanDefaults(List<QuicklyNotifier> list) {
        QuicklyNotifier group1 = new QuicklyNotifier();
        group1.createTime = group1.modifyTime = System.currentTimeMillis();
        group1.name = QuicklyApp.instance.getString(R.string.commonly_used);
        group1.sortIndex = 1;
        // Style 1 is the color style; loadGroups sets colorStyleEnabled from it in the same way.
        group1.style = 1;
        group1.config.colorStyleEnabled = group1.style == 1;
        group1.enabled = false;
        // SQLiteDatabase.insert returns the new row id, or -1 on error; the check below relies on
        // that -1.
        group1.notificationId = insertGroup(group1);
        if (group1.notificationId > -1) {
            list.add(group1);
        }
        //0
        QuicklyItem item11 = new QuicklyItem();
        Drawable drawable11 = QuicklyApp.instance.getDrawable(R.drawable.ic_app_icon_wechat);
        // Only bitmap drawables yield an icon; any other drawable leaves icon unset, and
        // notificationToValues then stores an empty blob that loadNotifications reads back as no
        // icon.
        if (drawable11 instanceof BitmapDrawable btd) {
            // Scales to a fixed 172×172 square with filtering, whatever the source aspect ratio.
            item11.icon = Bitmap.createScaledBitmap(btd.getBitmap(), 172, 172, true);
        }
        item11.createdAt = System.currentTimeMillis();
        item11.updatedAt = item11.createdAt;
        item11.groupId = group1.notificationId;
        item11.position = 0;
        item11.tint = 0xFF79C295;
        item11.label = QuicklyApp.instance.getString(R.string.wechat_scan);
        item11.scheme = QuicklyApp.instance.getString(R.string.scheme_wechat_scan);
        item11.itemId = insertNotification(item11);

        //1
        QuicklyItem item12 = new QuicklyItem();
        Drawable drawable12 = QuicklyApp.instance.getDrawable(R.drawable.ic_app_icon_alipay);
        if (drawable12 instanceof BitmapDrawable btd) {
            item12.icon = Bitmap.createScaledBitmap(btd.getBitmap(), 172, 172, true);
        }
        item12.createdAt = System.currentTimeMillis();
        item12.updatedAt = item12.createdAt;
        item12.groupId = group1.notificationId;
        item12.position = 1;
        item12.tint = 0xFF80B8F8;
        item12.label = QuicklyApp.instance.getString(R.string.alipay_scan);
        item12.scheme = QuicklyApp.instance.getString(R.string.scheme_alipay_scan);
        item12.itemId = insertNotification(item12);

        //2
        QuicklyItem item13 = new QuicklyItem();
        Drawable drawable13 = QuicklyApp.instance.getDrawable(R.drawable.ic_app_icon_baidu);
        if (drawable13 instanceof BitmapDrawable btd) {
            item13.icon = Bitmap.createScaledBitmap(btd.getBitmap(), 172, 172, true);
        }
        item13.createdAt = System.currentTimeMillis();
        item13.updatedAt = item13.createdAt;
        item13.groupId = group1.notificationId;
        item13.position = 2;
        item13.tint = 0xFF108EE9;
        item13.label = QuicklyApp.instance.getString(R.string.baidu);
        // Uses a literal web URL as the scheme rather than a string resource.
        item13.scheme = "https://www.baidu.com";
        item13.itemId = insertNotification(item13);

        //3
        QuicklyItem item14 = new QuicklyItem();
        // This fourth item reuses the third app's icon and tint, with a different label and
        // scheme.
        Drawable drawable14 = QuicklyApp.instance.getDrawable(R.drawable.ic_app_icon_alipay);
        if (drawable14 instanceof BitmapDrawable btd) {
            item14.icon = Bitmap.createScaledBitmap(btd.getBitmap(), 172, 172, true);
        }
        item14.createdAt = System.currentTimeMillis();
        item14.updatedAt = item14.createdAt;
        item14.groupId = group1.notificationId;
        item14.position = 3;
        item14.tint = 0xFF80B8F8;
        item14.label = QuicklyApp.instance.getString(R.string.alipay_pay_code);
        item14.scheme = QuicklyApp.instance.getString(R.string.scheme_alipay_pay_code);
        item14.itemId = insertNotification(item14);
        // Items are attached only after every insert, so the in-memory group holds them in
        // position order, the same order loadGroups would produce.
        Collections.addAll(group1.items, item11, item12, item13, item14);
	}

    /**
     * Same pattern as addPayAndScanDefaults, but the group has sortIndex 0 and style 0, its config
     * is not marked as color style, and it has three items.
     */
    public final void addShoppingDefaults(List<QuicklyNotifier> list) {
        QuicklyNotifier group1 = new QuicklyNotifier();
        group1.createTime = group1.modifyTime = System.currentTimeMillis();
        group1.name = QuicklyApp.instance.getString(R.string.commonly_used);
        group1.sortIndex = 0;
        group1.style = 0;
        group1.enabled = false;
        group1.notificationId = insertGroup(group1);
        if (group1.notificationId > -1) {
            list.add(group1);
        }
        //0
        QuicklyItem item11 = new QuicklyItem();
        Drawable drawable11 = QuicklyApp.instance.getDrawable(R.drawable.ic_app_icon_wechat);
        if (drawable11 instanceof BitmapDrawable btd) {
            item11.icon = Bitmap.createScaledBitmap(btd.getBitmap(), 172, 172, true);
        }
        item11.createdAt = System.currentTimeMillis();
        item11.updatedAt = item11.createdAt;
        item11.groupId = group1.notificationId;
        item11.position = 0;
        item11.tint = 0xFF79C295;
        item11.label = QuicklyApp.instance.getString(R.string.wechat_scan);
        item11.scheme = QuicklyApp.instance.getString(R.string.scheme_wechat_scan);
        item11.itemId = insertNotification(item11);

        //1
        QuicklyItem item12 = new QuicklyItem();
        Drawable drawable12 = QuicklyApp.instance.getDrawable(R.drawable.ic_app_icon_alipay);
        if (drawable12 instanceof BitmapDrawable btd) {
            item12.icon = Bitmap.createScaledBitmap(btd.getBitmap(), 172, 172, true);
        }
        item12.createdAt = System.currentTimeMillis();
        item12.updatedAt = item12.createdAt;
        item12.groupId = group1.notificationId;
        item12.position = 1;
        item12.tint = 0xFF80B8F8;
        item12.label = QuicklyApp.instance.getString(R.string.alipay_scan);
        item12.scheme = QuicklyApp.instance.getString(R.string.scheme_alipay_scan);
        item12.itemId = insertNotification(item12);

        //2
        QuicklyItem item13 = new QuicklyItem();
        Drawable drawable13 = QuicklyApp.instance.getDrawable(R.drawable.ic_app_icon_taobao);
        if (drawable13 instanceof BitmapDrawable btd) {
            item13.icon = Bitmap.createScaledBitmap(btd.getBitmap(), 172, 172, true);
        }
        item13.createdAt = System.currentTimeMillis();
        item13.updatedAt = item13.createdAt;
        item13.groupId = group1.notificationId;
        item13.position = 2;
        item13.tint = 0xFFF8A878;
        item13.label = QuicklyApp.instance.getString(R.string.taobao_search);
        item13.scheme = QuicklyApp.instance.getString(R.string.scheme_taobao_search);
        item13.itemId = insertNotification(item13);
        Collections.addAll(group1.items, item11, item12, item13);
    }

    /**
     * Opens notification.db at schema version 3. onCreate builds the full current schema on a
     * fresh install, and onUpgrade adds the columns that older versions lacked.
     */
    public static class DatabaseHelper extends SQLiteOpenHelper {
        public DatabaseHelper(Context context) {
            super(context, "notification.db", null, 3);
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
            // icon is NOT NULL, so notificationToValues substitutes an empty array when there is
            // no PNG. group_id refers to notification_group._id but has no foreign key, and
            // group_index orders items within a group.
            db.execSQL(
                    "CREATE TABLE IF NOT EXISTS notification (" +
                            "scheme TEXT NOT NULL, " +
                            "icon BLOB NOT NULL, " +
                            "name TEXT NOT NULL, " +
                            "create_time INTEGER NOT NULL, " +
                            "color INTEGER NOT NULL, " +
                            "modify_time INTEGER NOT NULL, " +
                            "group_id INTEGER NOT NULL, " +
                            "group_index INTEGER NOT NULL, " +
                            "_id INTEGER PRIMARY KEY AUTOINCREMENT" +
                            ") "
            );
            // enabled is stored as 1 or 0 from a Java boolean, which loadGroups reads back with
            // getInt == 1. custom_style holds the JSON that ColorStyleConfig.toJson produces.
            db.execSQL(
                    "CREATE TABLE IF NOT EXISTS notification_group (" +
                            "create_time INTEGER NOT NULL, " +
                            "name TEXT NOT NULL, " +
                            "modify_time INTEGER NOT NULL, " +
                            "sort_index INTEGER NOT NULL, " +
                            "style INTEGER NOT NULL, " +
                            "enabled BOOL NOT NULL, " +
                            "custom_style TEXT NOT NULL, " +
                            "_id INTEGER PRIMARY KEY AUTOINCREMENT" +
                            ") "
            );
        }

        /**
         * Columns added here lack the NOT NULL constraints that onCreate uses, so rows from before
         * an upgrade hold NULL in them. For example, upgrading from version 1 runs both case 1 and
         * case 2, while upgrading from version 2 adds only custom_style.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Each step falls through to the later ones
            switch (oldVersion) {
                case 1:
                    db.execSQL("Alter table notification_group add column style INTEGER");
                    db.execSQL("Alter table notification add column color INTEGER");
                case 2:
                    db.execSQL("Alter table notification_group add column custom_style TEXT");
                default:
                    break;
            }
        }
    }

    /**
     * Returns groups in the order the table query yields them; there is no ORDER BY, so callers
     * that need sort_index order must sort the list themselves. Column indexes are resolved once
     * per cursor. A result of -1 for style or custom_style is handled in case the table lacks that
     * column.
     */
    public static List<QuicklyNotifier> loadGroups(SQLiteDatabase db) {
        List<QuicklyNotifier> list = new ArrayList<>();
        try (Cursor cursor = db.query("notification_group", null, null, null, null, null, null)) {
            if (cursor.moveToFirst()) {
                int createIdx = cursor.getColumnIndex("create_time");
                int modifyIdx = cursor.getColumnIndex("modify_time");
                int idIdx = cursor.getColumnIndex("_id");
                int sortIdx = cursor.getColumnIndex("sort_index");
                int enableIdx = cursor.getColumnIndex("enabled");
                int nameIdx = cursor.getColumnIndex("name");
                int styleIdx = cursor.getColumnIndex("style");
                int customStyleIdx = cursor.getColumnIndex("custom_style");

                do {
                    QuicklyNotifier group = new QuicklyNotifier();
                    group.createTime = cursor.getLong(createIdx);
                    group.modifyTime = cursor.getLong(modifyIdx);
                    group.notificationId = cursor.getLong(idIdx);
                    group.name = cursor.getString(nameIdx);
                    group.sortIndex = cursor.getInt(sortIdx);
                    group.enabled = cursor.getInt(enableIdx) == 1;
                    // A missing style column falls back to style 0, the non-color style.
                    if (styleIdx == -1) {
                        group.style = 0;
                    } else {
                        group.style = cursor.getInt(styleIdx);
                    }
                    // When custom_style is absent, empty or not valid JSON, the group keeps its
                    // default config, and colorStyleEnabled is not derived from style.
                    if (customStyleIdx != -1) {
                        String customStyle = cursor.getString(customStyleIdx);
                        if (!TextUtils.isEmpty(customStyle)) {
                            try {
                                JSONObject json = new JSONObject(customStyle);
                                ColorStyleConfig config = ColorStyleConfig.fromJson(json);
                                group.config = config;
                                // The parsed config replaces the default one, so the flag is
                                // recomputed here from style, as addPayAndScanDefaults does.
                                group.config.colorStyleEnabled = group.style == 1;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    List<QuicklyItem> notifications = loadNotifications(db, group.notificationId);
                    // The item query has no ORDER BY, so sorting here is what puts items in
                    // group_index order.
                    Collections.sort(notifications, GroupIndexComparator.groupIndexOrder);

                    group.items.clear();
                    group.items.addAll(notifications);

                    list.add(group);
                } while (cursor.moveToNext());
            }
        }
        return list;
    }

    /**
     * Loads the rows whose group_id equals groupId, bound as a string argument. Each item's
     * groupId is taken from the parameter rather than from the column.
     */
    public static List<QuicklyItem> loadNotifications(SQLiteDatabase db, long groupId) {
        List<QuicklyItem> list = new ArrayList<>();
        try (Cursor cursor = db.query("notification", null, "group_id = ?",
                new String[]{String.valueOf(groupId)}, null, null, null)) {
            if (cursor.moveToFirst()) {
                int createIdx = cursor.getColumnIndex("create_time");
                int updateIdx = cursor.getColumnIndex("modify_time");
                int nameIdx = cursor.getColumnIndex("name");
                int schemeIdx = cursor.getColumnIndex("scheme");
                int groupIndexIdx = cursor.getColumnIndex("group_index");
                int iconIdx = cursor.getColumnIndex("icon");
                int idIdx = cursor.getColumnIndex("_id");
                int colorIdx = cursor.getColumnIndex("color");

                do {
                    QuicklyItem item = new QuicklyItem();
                    item.createdAt = cursor.getLong(createIdx);
                    item.updatedAt = cursor.getLong(updateIdx);
                    item.groupId = groupId;

                    item.label = cursor.getString(nameIdx);
                    item.scheme = cursor.getString(schemeIdx);
                    item.position = cursor.getInt(groupIndexIdx);

                    item.itemId = cursor.getLong(idIdx);

                    byte[] icon = cursor.getBlob(iconIdx);
                    // An empty blob means no icon. decodeByteArray may also return null for bytes
                    // it cannot decode, which likewise leaves icon unset.
                    if (icon != null && icon.length > 0) {
                        item.icon = BitmapFactory.decodeByteArray(icon, 0, icon.length);
                    }
                    if (colorIdx == -1) {
                        // A fixed fallback tint is used when the table has no color column.
                        item.tint = 0xFF888888;
                    } else {
                        item.tint = cursor.getInt(colorIdx);
                    }
                    list.add(item);
                } while (cursor.moveToNext());
            }
        }
        return list;
    }

    /**
     * Returns the new row id, or -1 on error; the seeding methods treat -1 as a failed insert.
     */
    public synchronized long insertGroup(QuicklyNotifier group) {
        ContentValues values = groupToValues(group);
        SQLiteDatabase db = helper.getWritableDatabase();
        try (db) {
            return db.insert("notification_group", null, values);
        }
    }

    public synchronized long insertNotification(QuicklyItem item) {
        ContentValues values = notificationToValues(item);
        SQLiteDatabase db = helper.getWritableDatabase();
        try (db) {
            return db.insert("notification", null, values);
        }
    }

    /**
     * Leaves out _id, so inserts get an AUTOINCREMENT id and updates keep the existing id. All
     * other columns are written, including create_time.
     */
    public final ContentValues groupToValues(QuicklyNotifier group) {
        ContentValues values = new ContentValues();

        values.put("create_time", group.createTime);
        values.put("modify_time", group.modifyTime);
        values.put("sort_index", group.sortIndex);
        values.put("name", group.name);
        values.put("enabled", group.enabled);
        values.put("style", group.style);
        values.put("custom_style", group.config.toJson());
        return values;
    }

    public final ContentValues notificationToValues(QuicklyItem item) {
        ContentValues values = new ContentValues();
        values.put("group_id", item.groupId);
        values.put("create_time", item.createdAt);
        values.put("group_index", item.position);
        values.put("modify_time", item.updatedAt);
        values.put("name", item.label);
        values.put("scheme", item.scheme);
        values.put("color", item.tint);

        // An item with no icon, or one that toPngBytes cannot encode, is stored as an empty array
        // so that the NOT NULL icon column is satisfied.
        byte[] icon = AppUtils.toPngBytes(item.icon);
        if (icon == null) {
            icon = new byte[0];
        }
        values.put("icon", icon);

        return values;
    }

    /**
     * Matches the row by notificationId and overwrites every column from groupToValues; if no row
     * has that id, nothing changes and no error is raised.
     */
    public synchronized void updateGroup(QuicklyNotifier group) {
        ContentValues values = groupToValues(group);
        SQLiteDatabase db = helper.getWritableDatabase();
        try (db) {
            db.update("notification_group", values, "_id = ?", new String[]{String.valueOf(group.notificationId)});
        }
    }

    /**
     * Matches by itemId and rewrites every column, including group_id, so changing item.groupId
     * moves the item to another group.
     */
    public synchronized void updateNotification(QuicklyItem item) {
        ContentValues values = notificationToValues(item);
        SQLiteDatabase db = helper.getWritableDatabase();
        try (db) {
            db.update("notification", values, "_id = ?", new String[]{String.valueOf(item.itemId)});
        }
    }
}
