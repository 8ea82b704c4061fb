/*
 * After an import, asks WidgetManager to notify its observers if any entries came in, then marks
 * the type 3 group finished through the manager's ImportFragment listener.
 */
package app.backup;

import app.widget.WidgetManager;

import java.util.List;

public class ImportNotifyTask implements Runnable {

    public final List entries;
    public final BackupManager manager;

    public ImportNotifyTask(BackupManager manager, List entries) {
        this.manager = manager;
        this.entries = entries;
    }

    @Override
    public void run() {
        if (!entries.isEmpty()) {
            WidgetManager.INSTANCE.notifyObservers();
        }
        ((ImportFragment) manager.importListener).markImported(3);
    }
}
