package app.scheme.task;

import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.braronor.quickly.R;

public final class DeleteGroupDoneTask implements Runnable {

    public final SchemeGroup presenter;
    public final GroupData group;

    public DeleteGroupDoneTask(SchemeGroup presenter, GroupData group) {
        this.presenter = presenter;
        this.group = group;
    }

    @Override
    public void run() {
        if (!presenter.isFinishing()) {
            Toast.makeText(presenter.activity, R.string.delete_success, Toast.LENGTH_SHORT).show();
            // Read before removal, since the notification needs the group's old position.
            int indexOf = presenter.items.indexOf(group);
            presenter.items.remove(group);
            presenter.groups.remove(group);
            int count;
            // Children are on screen only when the group is expanded, so the removed range is the
            // header plus them; 3 children give 4.
            if (group.data.expanded && !group.children.isEmpty()) {
                presenter.items.removeAll(group.children);
                count = group.children.size() + 1;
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
                if (target.data.isDefault()) {
                    break;
                }
                i--;
            }
            target.children.addAll(group.children);
            // Taken before appending, so it marks where the inserted range starts.
            int size = presenter.items.size();
            // A collapsed target only refreshes its header; its children stay out of the flat
            // list.
            if (!target.data.expanded) {
                presenter.adapter.refreshItem(target, null);
                return;
            }
            presenter.items.addAll(group.children);
            RecyclerView.Adapter adapter = presenter.adapter;
            int inserted = group.children.size();
            adapter.notifyItemRangeInserted(size, inserted);
        }
    }

}
