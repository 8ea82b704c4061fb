package app.backup;

public class ImportErrorTask implements Runnable {

    public final BackupManager manager;

    public ImportErrorTask(BackupManager manager) {
        this.manager = manager;
    }

    /**
     * Marks the type 3 group as finished. The listener must be an ImportFragment.
     */
    @Override
    public void run() {
        ((ImportFragment) manager.importListener).markImported(3);
    }
}
