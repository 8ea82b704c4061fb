package app.backup;

import app.scheme.SchemeRepository;

/**
 * Reloads schemes only when imported schemes exist, then marks import state 0 on the ImportFragment
 * listener.
 */
public final class FinishTask implements Runnable {

    public final BackupManager task;

    public FinishTask(BackupManager task) {
        this.task = task;
    }

    @Override
    public final void run() {
        if (task.hasEntries(task.schemes))
            SchemeRepository.INSTANCE.reload();
        ((ImportFragment) task.importListener).markImported(0);
    }
}
