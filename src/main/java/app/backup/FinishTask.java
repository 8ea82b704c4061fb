package app.backup;

import app.scheme.SchemeRepository;

/**
 * Reloads schemes only when imported schemes exist, then marks import state 0 on the ImportFragment
 * listener.
 */
public final class FinishTask implements Runnable {

    public final BackupManager manager;

    public FinishTask(BackupManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        if (manager.hasEntries(manager.schemes))
            SchemeRepository.INSTANCE.reload();
        ((ImportFragment) manager.importListener).markImported(0);
    }
}
