package app.backup;

/**
 * Shows the text in the import fragment's path view. This is skipped when the handler is null or
 * isActivityDead() holds; a non-null handler must be an ImportFragment.
 */
public final class SetTextTask implements Runnable {

    public final BackupManager.ImportFileHandler fragment;
    public final String text;

    public SetTextTask(BackupManager.ImportFileHandler fragment, String text) {
        this.fragment = fragment;
        this.text = text;
    }

    @Override
    public final void run() {
        final BackupManager.ImportFileHandler fragment = this.fragment;
        String text = this.text;
        if (fragment != null) {
            ImportFragment importFragment = (ImportFragment) fragment;
            if (!importFragment.isActivityDead())
                importFragment.filePathView.setText(text);
        }
    }
}
