/*
 * Handles the file picker's result intent. When the intent carries a URI, it shows the spinner and
 * hides the list, clears the path text and the lists left from an earlier import, then submits
 * ImportFileTask to the shared thread pool with the fragment as callback. An intent without data
 * does nothing.
 */
package app.backup;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.View;

import app.ui3.ThreadUtils;
import app.ui3.result.IntentListener;

import java.util.concurrent.RejectedExecutionException;

public final class ImportIntentListener implements IntentListener {
    public final ImportFragment fragment;

    public ImportIntentListener(ImportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onIntent(Intent intent) {
        ImportFragment fragment = this.fragment;
        Uri uri = intent.getData();
        if (uri != null) {
            fragment.recyclerProgressBar.setVisibility(View.VISIBLE);
            // INVISIBLE, unlike GONE, keeps the list's layout space while the spinner shows.
            fragment.recyclerView.setVisibility(View.INVISIBLE);
            BackupManager model = fragment.backupManager;
            // The path view is touched only while the fragment's activity is still alive.
            if (!fragment.isActivityDead()) {
                fragment.filePathView.setText("");
            }
            // Each list is cleared only when it exists, since none may have been loaded yet.
            if (model.schemes != null) {
                model.schemes.clear();
            }
            if (model.notificationGroups != null) {
                model.notificationGroups.clear();
            }
            if (model.widgets != null) {
                model.widgets.clear();
            }
            if (model.tiles != null) {
                model.tiles.clear();
            }
            ImportFileTask task = new ImportFileTask(model, fragment, uri);
            Handler mainHandler = ThreadUtils.mainHandler;
            try {
                ThreadUtils.threadPool.execute(task);
            } catch (RejectedExecutionException e) {
            }
        }
    }
}
