/*
 * Handles a new notification item saved from the add sheet. It closes the sheet, places the item
 * after every existing item in the group, and ties it to the group's id. It then queues a
 * NotificationInsertTask that stores the item and later updates the card at the given position.
 */
package app.ui.card.handler;

import com.braronor.quickly.ui.view.NotificationGroupCard;
import com.braronor.quickly.ui.view.floatsheet.AddNotificationItemSheet;

import app.quickly.notification.QuicklyItem;
import app.sheet.task.AnimatedSheetLayout;
import app.ui3.DbWorker;

public final class NotificationAddCallback implements AddNotificationItemSheet.ItemSavedListener {
    public final NotificationGroupCard card;
    public final AddNotificationItemSheet sheet;
    public final int position;

    public NotificationAddCallback(NotificationGroupCard card, AddNotificationItemSheet sheet, int position) {
        this.card = card;
        this.sheet = sheet;
        this.position = position;
    }

    @Override
    public final void onItemSaved(QuicklyItem quicklyItem) {
        NotificationGroupCard c = card;
        AnimatedSheetLayout s = sheet;
        int p = position;

        s.hide(true);
        // Starts at 0, so an empty group gives the new item position 1, and positions 1, 4 and 2
        // give it 5.
        int maxPosition = 0;

        for (QuicklyItem item : c.notificationGroup.items) {
            maxPosition = Math.max(maxPosition, item.position);
        }
        quicklyItem.position = maxPosition + 1;
        quicklyItem.groupId = c.notificationGroup.notificationId;

        DbWorker.runOnDbThread(new NotificationInsertTask(c, quicklyItem, p));
    }
}
