/*
 * Updates the list on the main thread after a group is deleted. It removes the group's header and
 * any visible scheme rows, then moves the group's schemes into the last ungrouped group and
 * refreshes that group's rows.
 */
package app.scheme.task;

import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.braronor.quickly.R;

public final class DeleteGroupDoneTask implements Runnable {

    public final SchemeListFragment presenter;
    public final GroupData group;

    public DeleteGroupDoneTask(SchemeListFragment presenter, GroupData group) {
        this.presenter = presenter;
        this.group = group;
    }

    @Override
    public void run() {
        if (!presenter.isFinishing()) {
            Toast.makeText(presenter.activity, R.string.delete_success, Toast.LENGTH_SHORT).show();
            // The index is taken before removal, so the removed range starts at the header's old
            // row.
            int indexOf = presenter.items.indexOf(group);
            presenter.items.remove(group);
            presenter.groups.remove(group);
            int count;
            // For example, an expanded group with 3 schemes loses 4 rows starting at indexOf,
            // while a collapsed one loses only its header.
            if (group.schemeGroup.expanded && !group.schemes.isEmpty()) {
                presenter.items.removeAll(group.schemes);
                count = group.schemes.size() + 1;
            } else {
                count = 1;
            }
            presenter.adapter.notifyItemRangeRemoved(indexOf, count);
            // the schemes of the deleted group move to the last default group
            int i = presenter.groups.size() - 1;
            GroupData target;
            while (true) {
                if (i < 0) {
                    target = null;
                    break;
                }
                target = presenter.groups.get(i);
                if (target.schemeGroup.isUngrouped()) {
                    break;
                }
                i--;
            }
            target.schemes.addAll(group.schemes);
            int size = presenter.items.size();
            // A collapsed target shows no scheme rows, so only its header row is redrawn.
            if (!target.schemeGroup.expanded) {
                presenter.adapter.notifyItemChanged(presenter.items.indexOf(target));
                return;
            }
            presenter.items.addAll(group.schemes);
            RecyclerView.Adapter adapter = presenter.adapter;
            int inserted = group.schemes.size();
            // The moved schemes are appended after what was the last row before this insert.
            adapter.notifyItemRangeInserted(size, inserted);
        }
    }

}
