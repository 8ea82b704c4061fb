/*
 * After an import, asks TileManager to notify its observers if any entries came in, then marks the
 * type 2 group finished through the manager's ImportFragment listener.
 */
package app.backup;

import app.tile.TileManager;

import java.util.List;

public class ImportRefreshTask implements Runnable {

    public final List entries;
    public final BackupManager manager;

    public ImportRefreshTask(BackupManager manager, List entries) {
        this.manager = manager;
        this.entries = entries;
    }

    @Override
    public void run() {
        if (!entries.isEmpty()) {
            TileManager.INSTANCE.notifyObservers();
        }
        ((ImportFragment) manager.importListener).markImported(2);
    }
}
