package app.tabs;

import app.quickly.notification.QuicklyNotifier;
import app.notification.store.NotificationStore;
import app.ui3.ThreadUtils;

public final class InsertGroupTask implements Runnable {
    public final NotificationGroupFragment tab;
    public final QuicklyNotifier group;

    public InsertGroupTask(NotificationGroupFragment tab, QuicklyNotifier group) {
        this.tab = tab;
        this.group = group;
    }

    /**
     * Runs on the database thread. The result goes back to the main thread, where the list and the
     * toast are updated.
     */
    @Override
    public final void run() {
        long id = NotificationStore.instance.insertGroup(group);
        ThreadUtils.runOnMainThread(new InsertResultTask(tab, id, group));
    }
}
