/*
 * Undoes one deleted row on the UI thread. The row leaves both the adapter's items and its group's
 * schemes before the adapter is told. The captured position is used as it stands and is never
 * checked against the list.
 */
package app.scheme.task;

import android.view.View;
import android.widget.Toast;

import app.ui3.AppUtils;

import com.braronor.quickly.R;

/**
 * Shows a toast, removes the captured item and reports the removal at the captured position.
 * Position must still match the item when this runs.
 */
public final class SchemeDeletedTask implements Runnable {
    public final SchemeAdapter adapter;
    public final View view;
    /**
     * Must be a ChildData scheme row, because run casts it to reach its group.
     */
    public final ListItem group;
    /**
     * The index the row had in adapter.items when the delete was started.
     */
    public final int position;

    public SchemeDeletedTask(SchemeAdapter adapter, View view, ListItem group, int position) {
        this.adapter = adapter;
        this.view = view;
        this.group = group;
        this.position = position;
    }

    @Override
    public final void run() {
        // skip UI updates once the activity is gone
        if (!AppUtils.isActivityDead(adapter.activity)) {
            Toast.makeText(view.getContext(), R.string.delete_success, Toast.LENGTH_SHORT).show();
            // remove(group) finds the item by equality while the next call uses the captured
            // index; both must refer to the same entry.
            adapter.items.remove(group);
            // The row leaves its group too, or expanding the group would show it again.
            ((ChildData) group).group.schemes.remove(group);
            // Reports a single row removed at the captured index, the same notice
            // notifyItemRemoved would give.
            adapter.notifyItemRangeRemoved(position, 1);
        }
    }
}
