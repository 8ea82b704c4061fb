package app.quickly.notification;

import java.util.Objects;

import app.notification.store.NotificationStore;

public final class CacheWriteTask implements Runnable {
    public final QuicklyNotifier target;

    @Override
    public final void run() {
        QuicklyNotifier notifier = this.target;
        // A null target fails here, before the store is touched.
        Objects.requireNonNull(notifier);
        NotificationStore.instance.updateGroup(notifier);
    }

    public CacheWriteTask(QuicklyNotifier target) {
        super();
        this.target = target;
    }
}
