/*
 * Writes a group's current fields through NotificationStore.updateGroup; ToggleGroupAction queues
 * it on the database thread after flipping enabled.
 */
package app.tabs;

import app.quickly.notification.QuicklyNotifier;
import app.notification.store.NotificationStore;

public final class SaveGroupTask implements Runnable {
    public final QuicklyNotifier group;

    public SaveGroupTask(QuicklyNotifier group) {
        this.group = group;
    }

    @Override
    public final void run() {
        NotificationStore.instance.updateGroup(group);
    }
}
