/*
 * Creates a new group, stores it and reports it to the main thread, all from the database thread.
 * It reads the highest sort_index in scheme_groups and places the group one above the larger of
 * that value and the caller's sortIndex. It inserts the group as expanded, then posts
 * GroupAddedTask with the fragment, the new id, the group and the callback. The read and the
 * insert each lock the shared SchemeDatabase instance in separate blocks.
 */
package app.scheme.task;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import app.scheme.SchemeGroup;
import app.scheme2.SchemeDatabase;
import app.ui3.ThreadUtils;

public final class InsertSchemeGroupTask implements Runnable {
    public final app.scheme.task.SchemeListFragment controller;
    public final int sortIndex;
    public final String name;
    public final app.scheme.task.SchemeListFragment.SchemeGroupInfo callback;

    public InsertSchemeGroupTask(app.scheme.task.SchemeListFragment controller, int sortIndex, String name,
                                 app.scheme.task.SchemeListFragment.SchemeGroupInfo callback) {
        this.controller = controller;
        this.sortIndex = sortIndex;
        this.name = name;
        this.callback = callback;
    }

    @Override
    public final void run() {
        app.scheme.task.SchemeListFragment controller = this.controller;
        int sortIndex = this.sortIndex;
        String name = this.name;
        app.scheme.task.SchemeListFragment.SchemeGroupInfo callback = this.callback;
        SchemeDatabase database = SchemeDatabase.instance;
        int maxSortIndex = 0;
        synchronized (database) {
            // highest sort index among the stored groups
            try (SQLiteDatabase readableDatabase = database.dbHelper.getReadableDatabase();
                 Cursor cursor = readableDatabase.rawQuery("SELECT MAX(sort_index) FROM scheme_groups", null)) {
                // MAX yields a single row, and Math.max against the starting 0 means a negative
                // maximum still leaves 0.
                if (cursor.moveToFirst()) {
                    do {
                        maxSortIndex = Math.max(maxSortIndex, cursor.getInt(0));
                    } while (cursor.moveToNext());
                }
            }
        }
        // Example: the caller passes 2 and the table's maximum is 5, so max is 5 and the group
        // gets order 6; with 0 and no higher stored value it gets 1.
        int max = Math.max(sortIndex, maxSortIndex);
        SchemeGroup group = new SchemeGroup(name);
        group.expanded = true;
        group.order = max + 1;
        SchemeDatabase insertDatabase = SchemeDatabase.instance;
        long id;
        synchronized (insertDatabase) {
            Log.i("AppLog", "insertSchemeGroup: name = " + group.name + ", isExpanded = " + group.expanded);
            // The values are built from the group before id is set, so they reflect name, order
            // and expanded only as assigned above.
            ContentValues values = insertDatabase.groupToContentValues(group);
            try (SQLiteDatabase writableDatabase = insertDatabase.dbHelper.getWritableDatabase()) {
                // insert returns the new row id, or -1 on failure; the group's id keeps it and is what
                // is read back as the group's id.
                group.id = writableDatabase.insert("scheme_groups", null, values);
            }
            // The id is copied out while the lock is still held and passed to GroupAddedTask next
            // to the group itself.
            id = group.id;
        }
        ThreadUtils.runOnMainThread(new GroupAddedTask(controller, id, group, callback));
    }
}
