/*
 * Applies edits from the sheet to the existing item in place: the changed fields are copied, its
 * updated time is stamped, and the card row at the stored position is refreshed. The group is then
 * re-shown and saved on the db thread. The incoming item only supplies values.
 */
package app.ui.card.handler;

import android.widget.Toast;

import com.braronor.quickly.R;
import com.braronor.quickly.ui.view.NotificationGroupCard;
import com.braronor.quickly.ui.view.floatsheet.AddNotificationItemSheet;

import app.quickly.notification.QuicklyItem;
import app.sheet.task.AnimatedSheetLayout;
import app.ui3.DbWorker;

public final class NotificationEditCallback implements AddNotificationItemSheet.ItemSavedListener {
    public final NotificationGroupCard.NotificationHolder owner;
    public final AddNotificationItemSheet sheet;
    public final QuicklyItem notification;
    public final int position;

    public NotificationEditCallback(NotificationGroupCard.NotificationHolder owner, AddNotificationItemSheet sheet, QuicklyItem notification, int position) {
        this.owner = owner;
        this.sheet = sheet;
        this.notification = notification;
        this.position = position;
    }

    @Override
    public final void onItemSaved(QuicklyItem item) {
        NotificationGroupCard.NotificationHolder n = owner;
        AnimatedSheetLayout s = sheet;
        QuicklyItem q = notification;
        int p = position;

        Toast.makeText(n.card.getContext(), R.string.edit_success, Toast.LENGTH_SHORT).show();
        s.hide(true);
        // Only these four fields are copied; the original keeps its own item id, position and
        // group id.
        q.label = item.label;
        q.icon = item.icon;
        q.scheme = item.scheme;
        q.tint = item.tint;
        q.updatedAt = System.currentTimeMillis();
        // Notifies the one row at p with a null payload, so the adapter rebinds that row in full.
        n.card.adapter.notifyItemRangeChanged(p, 1, null);
        // Runs after the adapter notify, and before modifyTime is stamped for the group save.
        n.card.notificationGroup.show();
        n.card.notificationGroup.modifyTime = System.currentTimeMillis();
        // NotificationUpdateTask writes the item, then the group with the modifyTime just set.
        DbWorker.runOnDbThread(new NotificationUpdateTask(n, q));
    }
}
