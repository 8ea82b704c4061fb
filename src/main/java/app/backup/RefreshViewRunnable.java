/*
 * After a notification import, notifies ThemeObservable observers if groups were loaded, then
 * marks type 1 as imported on the ImportFragment held as importListener.
 */
package app.backup;

import app.quickly.notification.ThemeObservable;

public final class RefreshViewRunnable implements Runnable {
    public final BackupManager model;

    public RefreshViewRunnable(BackupManager model) {
        this.model = model;
    }

    @Override
    public final void run() {
        BackupManager model = this.model;
        if (model.hasEntries(model.notificationGroups)) {
            ThemeObservable.instance.notifyObservers();
        }
        ((ImportFragment) model.importListener).markImported(1);
    }
}
