/*
 * Posts every stored notification group again in a single pass. Only the shared INSTANCE is used,
 * since the runnable keeps no state of its own.
 */
package app.ui;

import app.quickly.notification.QuicklyNotifier;
import app.notification.store.NotificationStore;

public final class ShowNotificationsRunnable implements Runnable {
	/**
	 * One shared instance can be posted any number of times.
	 */
	public static final ShowNotificationsRunnable INSTANCE = new ShowNotificationsRunnable();

	@Override
	public final void run() {
		// Shows every stored notification group in the store's order.
		for (QuicklyNotifier group : NotificationStore.instance.getGroups()) {
			group.show();
		}
	}
}
