/*
 * Reads all notification groups from NotificationStore off the main thread, then passes the list
 * to UpdateGroupListTask on the main thread, which replaces the fragment's list.
 */
package app.tabs;

import app.quickly.notification.QuicklyNotifier;
import app.notification.store.NotificationStore;
import app.ui3.ThreadUtils;

import java.util.List;

public final class LoadGroupsTask implements Runnable {
    public final NotificationGroupFragment fragment;

    public LoadGroupsTask(NotificationGroupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        List<QuicklyNotifier> groups = NotificationStore.instance.getGroups();
        ThreadUtils.runOnMainThread(new UpdateGroupListTask(fragment, groups));
    }
}
