/*
 * Card-menu action that flips a group's enabled flag and refreshes its notification. It then
 * queues SaveGroupTask on the database thread to persist the change and redraws the row.
 */
package app.tabs;

import android.widget.Toast;

import app.data.ItemInfo;
import app.quickly.notification.QuicklyNotifier;
import app.ui3.DbWorker;

import com.braronor.quickly.R;

public final class ToggleGroupAction implements ItemInfo.Callback {
    public final NotificationGroupFragment.GroupViewHolder holder;
    public final QuicklyNotifier group;
    public final int position;

    public ToggleGroupAction(NotificationGroupFragment.GroupViewHolder holder, QuicklyNotifier group, int position) {
        this.holder = holder;
        this.group = group;
        this.position = position;
    }

    @Override
    public final void onSelected() {
        if (holder.fragment.isActivityDead()) {
            return;
        }
        // An empty group can be neither enabled nor disabled; a toast is shown and nothing
        // changes.
        if (group.items.isEmpty()) {
            Toast.makeText(holder.fragment.requireContext(), R.string.at_least_one_child, Toast.LENGTH_SHORT).show();
            return;
        }
        group.enabled = !group.enabled;
        // show runs with the new enabled value before the save is queued.
        group.show();
        DbWorker.runOnDbThread(new SaveGroupTask(group));
        holder.fragment.adapter.notifyItemChanged(position);
    }
}
