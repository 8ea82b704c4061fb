/*
 * Marks the type 3 group as imported through the manager's listener, which must be an
 * ImportFragment.
 */
package app.backup;

import java.util.Collections;

public class ImportCancelTask implements Runnable {

    public final BackupManager manager;

    public ImportCancelTask(BackupManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        // The listener is set by ImportFragment before the import starts.
        BackupManager.ImportResultListener listener = manager.importListener;
        Collections.emptyList();
        ((ImportFragment) listener).markImported(3);
    }
}
