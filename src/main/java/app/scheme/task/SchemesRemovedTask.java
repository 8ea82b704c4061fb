/*
 * Finishes a batch delete on the UI thread by starting a full reload rather than editing items in
 * place, so groups and rows come back consistent with the database.
 */
package app.scheme.task;

import android.widget.Toast;

import com.braronor.quickly.R;

/**
 * Runs on the UI thread after DeleteSchemesTask deleted the schemes: the list is read again, so the
 * deleted rows leave it, and a toast tells the result.
 */
public final class SchemesRemovedTask implements Runnable {

    public final SchemeListFragment controller;

    public SchemesRemovedTask(SchemeListFragment controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        if (!controller.isFinishing()) {
            // reloadList only starts a background load, so the toast appears before the deleted
            // rows leave the screen.
            controller.reloadList();
            Toast.makeText(controller.activity, R.string.delete_success, Toast.LENGTH_SHORT).show();
        }
    }
}
