/*
 * Finishes a move into a group on the UI thread. Returning to page 0 hands the cleanup of the
 * selection and the redraw to the page change.
 */
package app.scheme.task;

import android.widget.Toast;

import com.braronor.quickly.R;

/**
 * Runs on the UI thread after SaveSchemesTask stored the schemes moved into a group: batch mode
 * ends, which drops the selection and redraws the list.
 */
public final class SchemesSavedTask implements Runnable {

    public final SchemeListFragment presenter;

    public SchemesSavedTask(SchemeListFragment presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        // Skipped once the activity is gone, because both the page change and the toast need it.
        if (!presenter.isFinishing()) {
            presenter.activity.setPage(0);
            Toast.makeText(presenter.activity, R.string.move_success, Toast.LENGTH_SHORT).show();
        }
    }
}
