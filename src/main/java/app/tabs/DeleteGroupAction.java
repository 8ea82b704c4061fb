/*
 * Card-menu action that deletes a notification group. It drops the group from the fragment's list,
 * refreshes its notification as disabled, removes the row and queues DeleteGroupTask on the
 * database thread.
 */
package app.tabs;

import app.data.ItemInfo;
import app.quickly.notification.QuicklyNotifier;
import app.ui3.DbWorker;

public final class DeleteGroupAction implements ItemInfo.Callback {
    public final NotificationGroupFragment.GroupViewHolder holder;
    public final QuicklyNotifier group;
    public final int position;

    public DeleteGroupAction(NotificationGroupFragment.GroupViewHolder holder, QuicklyNotifier group, int position) {
        this.holder = holder;
        this.group = group;
        this.position = position;
    }

    @Override
    public final void onSelected() {
        // A false result from remove means the group is no longer listed, for example after a
        // second tap on the same row, so nothing is repeated.
        if (holder.fragment.isActivityDead() || !holder.fragment.groups.remove(group)) {
            return;
        }
        group.enabled = false;
        // show runs after enabled is cleared, so it sees the group as disabled.
        group.show();
        holder.fragment.adapter.notifyItemRemoved(position);
        DbWorker.runOnDbThread(new DeleteGroupTask(group));
    }
}
