/*
 * Runs on the database thread. It stores a new group through NotificationStore and hands the
 * returned id to InsertResultTask on the main thread, where the list and UI are changed.
 */
package app.tabs;

import app.quickly.notification.QuicklyNotifier;
import app.notification.store.NotificationStore;
import app.ui3.ThreadUtils;

public final class InsertGroupTask implements Runnable {
    public final NotificationGroupFragment fragment;
    public final QuicklyNotifier group;

    public InsertGroupTask(NotificationGroupFragment fragment, QuicklyNotifier group) {
        this.fragment = fragment;
        this.group = group;
    }

    @Override
    public final void run() {
        long id = NotificationStore.instance.insertGroup(group);
        // InsertResultTask treats a negative id as failure.
        ThreadUtils.runOnMainThread(new InsertResultTask(fragment, id, group));
    }
}
