/*
 * Inserts a new notification through NotificationStore while on the db thread queue. It then posts
 * an AddItemTask with the returned row id, the item and the adapter position through
 * ThreadUtils.runOnMainThread, so the card changes only after the insert has returned.
 */
package app.ui.card.handler;

import com.braronor.quickly.ui.view.NotificationGroupCard;

import app.quickly.notification.QuicklyItem;
import app.notification.store.NotificationStore;
import app.ui3.ThreadUtils;

public final class NotificationInsertTask implements Runnable {
    public final NotificationGroupCard card;
    public final QuicklyItem notification;
    public final int position;

    @Override
    public final void run() {
        NotificationGroupCard c = card;
        QuicklyItem q = notification;
        int p = position;

        long rowId = NotificationStore.instance.insertNotification(q);
        ThreadUtils.runOnMainThread(new AddItemTask(c, rowId, q, p));
    }

    public NotificationInsertTask(NotificationGroupCard card, QuicklyItem notification, int position) {
        this.card = card;
        this.notification = notification;
        this.position = position;
    }
}
