package app.ui.card.handler;

import android.widget.Toast;

import com.braronor.quickly.R;
import com.braronor.quickly.ui.view.NotificationGroupCard;

import app.data.ItemInfo;
import app.quickly.notification.QuicklyItem;
import app.ui3.DbWorker;

/**
 * Removes the notification in memory, disables an emptied group, then deletes the row on the db
 * thread.
 */
public final class NotificationDeleteAction implements ItemInfo.Callback {
    public final NotificationGroupCard.NotificationHolder owner;
    public final QuicklyItem notification;
    public final int position;

    @Override
    public final void onSelected() {
        NotificationGroupCard.NotificationHolder n = owner;
        QuicklyItem q = notification;
        int p = position;

        Toast.makeText(n.card.getContext(), R.string.delete_success, Toast.LENGTH_SHORT).show();
        n.card.notificationGroup.items.remove(q);
        n.card.adapter.notifyItemRangeRemoved(p, 1);
        n.card.notificationGroup.modifyTime = System.currentTimeMillis();
        n.card.notificationGroup.show();
        // Disabled before updateNameText so the card's name no longer says it is showing.
        if (n.card.notificationGroup.items.isEmpty()) {
            n.card.notificationGroup.enabled = false;
        }
        n.card.updateNameText();
        // Queued last, so updateGroup stores the final group state and time.
        DbWorker.runOnDbThread(new NotificationDeleteTask(n, q));
    }

    public NotificationDeleteAction(NotificationGroupCard.NotificationHolder owner, QuicklyItem notification, int position) {
        this.owner = owner;
        this.notification = notification;
        this.position = position;
    }
}
