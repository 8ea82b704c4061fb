package app.backup;

import android.view.View;

import java.util.List;

/**
 * Replaces the import fragment's items and swaps the progress bar for the list. It does nothing
 * when isActivityDead() holds, and the handler must be a non-null ImportFragment.
 */
public final class UpdateListTask implements Runnable {

    public final BackupManager.ImportFileHandler fragment;
    public final List items;

    public UpdateListTask(BackupManager.ImportFileHandler fragment, List items) {
        this.fragment = fragment;
        this.items = items;
    }

    @Override
    public final void run() {
        final BackupManager.ImportFileHandler fragment = this.fragment;
        final List list = this.items;
        ImportFragment importFragment = (ImportFragment) fragment;
        if (importFragment.isActivityDead()) return;
        importFragment.recyclerProgressBar.setVisibility(View.GONE);
        importFragment.recyclerView.setVisibility(View.VISIBLE);
        importFragment.items.clear();
        importFragment.items.addAll(list);
        importFragment.adapter.notifyDataSetChanged();
    }
}
