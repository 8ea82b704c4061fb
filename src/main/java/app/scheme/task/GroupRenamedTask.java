/*
 * Finds the group's header in the fragment's flat list, asks the adapter to redraw only that row,
 * then confirms with a toast.
 */
package app.scheme.task;

import android.widget.Toast;

import com.braronor.quickly.R;

/**
 * Runs on the UI thread after RenameGroupTask stored the group's new name: redraws its header.
 */
public final class GroupRenamedTask implements Runnable {

    public final SchemeListFragment presenter;
    public final GroupData group;

    public GroupRenamedTask(SchemeListFragment presenter, GroupData group) {
        this.presenter = presenter;
        this.group = group;
    }

    @Override
    public void run() {
        // Once the fragment is finishing, nothing happens, not even the toast.
        if (!presenter.isFinishing()) {
            int index = presenter.items.indexOf(group);
            // The flat list shows no headers.
            if (index >= 0) {
                presenter.adapter.notifyItemChanged(index);
            }
            // The toast shows even when the header is not in the list.
            Toast.makeText(presenter.activity, R.string.edit_success, Toast.LENGTH_SHORT).show();
        }
    }
}
