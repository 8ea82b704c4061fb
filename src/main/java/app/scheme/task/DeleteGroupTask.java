/*
 * Runs on the database thread to remove a stored scheme group's row from the scheme_groups table.
 * It then posts DeleteGroupDoneTask to the main thread with the same fragment and group, whether
 * or not a row was deleted.
 */
package app.scheme.task;

import android.database.sqlite.SQLiteDatabase;

import app.scheme2.SchemeDatabase;
import app.ui3.ThreadUtils;

// dbThread
public final class DeleteGroupTask implements Runnable {

    public final SchemeListFragment presenter;
    public final GroupData group;

    public DeleteGroupTask(SchemeListFragment presenter, GroupData group) {
        this.presenter = presenter;
        this.group = group;
    }

    @Override
    public void run() {
        SchemeDatabase database = SchemeDatabase.instance;
        app.scheme.SchemeGroup schemeGroup = group.schemeGroup;
        // Locking the shared SchemeDatabase instance keeps this delete from overlapping other
        // blocks that lock the same object, such as the group insert.
        synchronized (database) {
            // groups that were never stored have no valid id
            if (schemeGroup.id >= 1L) {
                try (SQLiteDatabase writableDatabase = database.dbHelper.getWritableDatabase()) {
                    writableDatabase.delete("scheme_groups", "_id = ?", new String[]{String.valueOf(schemeGroup.id)});
                }
            }
        }
        ThreadUtils.runOnMainThread(new DeleteGroupDoneTask(presenter, group));
    }


}
