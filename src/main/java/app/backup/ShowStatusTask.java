/*
 * When run, marks import state 2 on the manager's import listener, which must be an ImportFragment
 * for the cast to succeed.
 */
package app.backup;

import java.util.List;

public final class ShowStatusTask implements Runnable {

    public final BackupManager manager;
    public final List items;

    public ShowStatusTask(BackupManager manager, List items) {
        this.manager = manager;
        this.items = items;
    }

    @Override
    public final void run() {
        ((ImportFragment) manager.importListener).markImported(2);
    }
}
