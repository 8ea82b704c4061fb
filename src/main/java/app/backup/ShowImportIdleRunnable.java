/*
 * Returns the import screen to idle. It clears the importing flag and, while the activity is
 * alive, resets the button label, disables the button, hides the progress bar and unchecks every
 * group.
 */
package app.backup;

import android.view.View;

import com.braronor.quickly.R;

public final class ShowImportIdleRunnable implements Runnable {
    public final BackupManager model;

    public ShowImportIdleRunnable(BackupManager model) {
        this.model = model;
    }

    @Override
    public final void run() {
        ImportFragment view = (ImportFragment) this.model.importListener;
        // The flag is cleared even when the activity is gone. Only the view updates are skipped.
        view.importing = false;
        if (!view.isActivityDead()) {
            view.confirmButton.setText(R.string.backup_import);
            view.confirmButton.setEnabled(false);
            view.progressBar.setVisibility(View.GONE);
            for (ImportGroup item : view.items) {
                item.checked = false;
            }
            view.adapter.notifyDataSetChanged();
        }
    }
}
