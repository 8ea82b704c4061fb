/*
 * Deletes a notification group's row and every notification row tied to it, while holding the
 * NotificationStore instance's lock.
 */
package app.tabs;

import android.database.sqlite.SQLiteDatabase;

import app.quickly.notification.QuicklyNotifier;
import app.notification.store.NotificationStore;

public final class DeleteGroupTask implements Runnable {
    public final QuicklyNotifier group;

    public DeleteGroupTask(QuicklyNotifier group) {
        this.group = group;
    }

    @Override
    public final void run() {
        NotificationStore store = NotificationStore.instance;
        // Holding the store's monitor keeps these two deletes from interleaving with other code
        // that synchronizes on the same store.
        synchronized (store) {
            // try-with-resources closes the database after both deletes, including when one of
            // them throws.
            try (SQLiteDatabase db = store.helper.getWritableDatabase()) {
                db.delete("notification_group", "_id = ?", new String[]{String.valueOf(group.notificationId)});
                // Child rows are matched by a group_id equal to the group's notificationId.
                db.delete("notification", "group_id = ?", new String[]{String.valueOf(group.notificationId)});
            }
        }
    }
}
