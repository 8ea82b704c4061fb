/*
 * Runs from the db thread queue. It deletes one notification row by the item's id, then passes the
 * card's group, already changed in memory, to NotificationStore.updateGroup.
 */
package app.ui.card.handler;

import android.database.sqlite.SQLiteDatabase;

import com.braronor.quickly.ui.view.NotificationGroupCard;

import app.quickly.notification.QuicklyItem;
import app.notification.store.NotificationStore;

public final class NotificationDeleteTask implements Runnable {
    public final NotificationGroupCard.NotificationHolder owner;
    public final QuicklyItem notification;

    @Override
    public final void run() {
        NotificationGroupCard.NotificationHolder n = owner;
        QuicklyItem q = notification;

        NotificationStore ns = NotificationStore.instance;
        // Holds the shared store's lock only for the delete; try-with-resources closes the
        // writable database whether the delete returns or throws.
        synchronized (ns) {
            try (SQLiteDatabase database = ns.helper.getWritableDatabase()) {
                database.delete("notification", "_id = ?", new String[]{String.valueOf(q.itemId)});
            }
        }
        ns.updateGroup(n.card.notificationGroup);
    }

    public NotificationDeleteTask(NotificationGroupCard.NotificationHolder owner, QuicklyItem notification) {
        this.owner = owner;
        this.notification = notification;
    }
}
