/*
 * Wraps an export callback so that its failure notice can be run later as a Runnable.
 */
package app.backup;

public final class ExportFailedRunnable implements Runnable {
    public final BackupManager.ExportCallback host;

    public ExportFailedRunnable(BackupManager.ExportCallback host) {
        this.host = host;
    }

    /**
     * Reports the export failure. The host must be an ExportFragment, or the cast throws.
     */
    @Override
    public final void run() {
        ((ExportFragment) this.host).onExportFailed();
    }
}
