/*
 * Removes a set of deleted scheme rows from the fragment's state on the UI thread and shows a
 * toast. Every row is taken out of its group's schemes, out of the shown list and out of the
 * selection, so that no reference to it remains in any of them.
 */
package app.scheme.task;

import android.widget.Toast;

import com.braronor.quickly.R;

import java.util.Set;

public final class SelectedDeletedTask implements Runnable {

    public final SchemeListFragment presenter;
    /**
     * A raw Set, read as ChildData rows in run.
     */
    public final Set items;

    public SelectedDeletedTask(SchemeListFragment presenter, Set items) {
        this.presenter = presenter;
        this.items = items;
    }

    @Override
    public void run() {
        // Each scheme is detached from its group before the flat list and the selection drop the
        // same set; then the whole list redraws.
        for (ChildData child : (Set<ChildData>) items) {
            child.group.schemes.remove(child);
        }
        // Removing the same set from items and from selectedItems keeps the two from disagreeing.
        presenter.items.removeAll(items);
        presenter.selectedItems.removeAll(items);
        // The removed rows may be scattered through the list, so one full redraw replaces many
        // range notices.
        presenter.adapter.notifyDataSetChanged();
        Toast.makeText(presenter.activity, R.string.delete_success, Toast.LENGTH_SHORT).show();
    }

}
