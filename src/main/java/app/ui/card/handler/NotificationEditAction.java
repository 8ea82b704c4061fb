/*
 * Opens the add-notification sheet filled in with an existing item so it can be edited. The save
 * goes to a NotificationEditCallback that carries the same holder, sheet, item and adapter
 * position.
 */
package app.ui.card.handler;

import com.braronor.quickly.MainActivity;
import com.braronor.quickly.ui.view.NotificationGroupCard;
import com.braronor.quickly.ui.view.floatsheet.AddNotificationItemSheet;

import app.data.ItemInfo;
import app.quickly.notification.QuicklyItem;

public final class NotificationEditAction implements ItemInfo.Callback {
    public final NotificationGroupCard.NotificationHolder owner;
    public final QuicklyItem notification;
    public final int position;

    @Override
    public final void onSelected() {
        int i;

        NotificationGroupCard.NotificationHolder h = owner;
        QuicklyItem q = notification;
        i = position;
        // The card's context must be a MainActivity, because the sheet is inflated into its
        // rootLayout; any other context throws ClassCastException here.
        AddNotificationItemSheet addNotificationItemSheet = AddNotificationItemSheet.inflate(((MainActivity) h.card.getContext()).rootLayout);
        addNotificationItemSheet.bindItem(q);
        addNotificationItemSheet.setCallback(new NotificationEditCallback(h, addNotificationItemSheet, q, i));
        addNotificationItemSheet.show(true);
    }

    public NotificationEditAction(NotificationGroupCard.NotificationHolder owner, QuicklyItem notification, int position) {
        this.owner = owner;
        this.notification = notification;
        this.position = position;
    }
}
