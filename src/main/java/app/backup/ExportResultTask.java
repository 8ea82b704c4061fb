/*
 * Runs on the main thread with an export outcome and casts the callback to ExportFragment. Success
 * re-enables the confirm button, hides the progress bar and shows a long toast, while failure goes
 * to the fragment's onExportFailed.
 */
package app.backup;

import android.view.View;
import android.widget.Toast;

import com.braronor.quickly.R;

public final class ExportResultTask implements Runnable {

    public final boolean success;
    public final BackupManager.ExportCallback fragment;
    public final String fileName;

    public ExportResultTask(boolean success, BackupManager.ExportCallback fragment, String fileName) {
        this.success = success;
        this.fragment = fragment;
        this.fileName = fileName;
    }

    @Override
    public final void run() {
        boolean success = this.success;
        final ExportFragment fragment = (ExportFragment) this.fragment;
        if (success) {
            fragment.confirmButton.setEnabled(true);
            fragment.progressBar.setVisibility(View.GONE);
            Toast.makeText(fragment.getContext(), fragment.getString(R.string.backup_export_success), Toast.LENGTH_LONG).show();
        } else {
            fragment.onExportFailed();
        }
    }
}
