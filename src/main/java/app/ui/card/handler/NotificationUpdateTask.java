/*
 * Writes an edited notification item and then the card's group through the shared
 * NotificationStore. Both are read as they stand when the task runs, so changes made on them
 * before it runs are what get stored.
 */
package app.ui.card.handler;

import com.braronor.quickly.ui.view.NotificationGroupCard;

import app.quickly.notification.QuicklyItem;
import app.notification.store.NotificationStore;

public final class NotificationUpdateTask implements Runnable {
    public final NotificationGroupCard.NotificationHolder owner;
    public final QuicklyItem notification;

    @Override
    public final void run() {
        NotificationGroupCard.NotificationHolder n = owner;
        QuicklyItem q = notification;

        NotificationStore ns = NotificationStore.instance;
        ns.updateNotification(q);
        ns.updateGroup(n.card.notificationGroup);
    }

    public NotificationUpdateTask(NotificationGroupCard.NotificationHolder owner, QuicklyItem notification) {
        this.owner = owner;
        this.notification = notification;
    }
}
