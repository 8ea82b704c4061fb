/*
 * Menu callback on a notification row that copies the row's scheme text. The holder supplies the
 * card, whose context is used for the clipboard.
 */
package app.ui.card.handler;

import com.braronor.quickly.ui.view.NotificationGroupCard;

import app.data.ItemInfo;
import app.quickly.notification.QuicklyItem;
import app.ui3.AppUtils;

/**
 * Copies the notification's scheme through AppUtils.copyToClipboard; nothing is launched here.
 */
public final class NotificationCopySchemeAction implements ItemInfo.Callback {
    public final NotificationGroupCard.NotificationHolder owner;
    public final QuicklyItem notification;

    @Override
    public final void onSelected() {
        // Both fields are final and set in the constructor, so these locals read the same objects
        // the action was built with.
        NotificationGroupCard.NotificationHolder n = owner;
        QuicklyItem q = notification;

        // The card's context stands in for an activity here; the scheme is read when the item is
        // picked.
        AppUtils.copyToClipboard(n.card.getContext(), "", q.scheme, true);
    }

    public NotificationCopySchemeAction(NotificationGroupCard.NotificationHolder owner, QuicklyItem notification) {
        this.owner = owner;
        this.notification = notification;
    }
}
