package app.backup;

import java.util.List;

/**
 * Marks import state 2 on the listener, which must be an ImportFragment or the cast throws.
 */
public final class ShowStatusTask implements Runnable {

    public final BackupManager fragment;
    public final List items;

    public ShowStatusTask(BackupManager fragment, List items) {
        this.fragment = fragment;
        this.items = items;
    }

    @Override
    public final void run() {
        ((ImportFragment) fragment.importListener).markImported(2);
    }
}
