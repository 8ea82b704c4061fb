/*
 * Runnable that writes one notification group to NotificationStore when it runs, on whichever
 * thread runs it.
 */
package app.quickly.notification;

import java.util.Objects;

import app.notification.store.NotificationStore;

public final class WriteGroupTask implements Runnable {
    /**
     * The group object itself is kept, so fields changed before run are written too.
     */
    public final QuicklyNotifier group;

    @Override
    public final void run() {
        // A null group fails here, before the store is touched.
        Objects.requireNonNull(group);
        NotificationStore.instance.updateGroup(group);
    }

    public WriteGroupTask(QuicklyNotifier group) {
        super();
        this.group = group;
    }
}
