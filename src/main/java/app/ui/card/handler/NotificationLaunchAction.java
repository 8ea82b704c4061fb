/*
 * Launches the scheme stored on a notification item, using the card's context, when the item's
 * launch entry is selected.
 */
package app.ui.card.handler;

import com.braronor.quickly.ui.view.NotificationGroupCard;

import app.data.ItemInfo;
import app.quickly.notification.QuicklyItem;
import app.scheme.SchemeItem;

public final class NotificationLaunchAction implements ItemInfo.Callback {
    public final NotificationGroupCard.NotificationHolder owner;
    public final QuicklyItem notification;

    @Override
    public final void onSelected() {
        NotificationGroupCard.NotificationHolder n = owner;
        QuicklyItem q = notification;

        // The scheme is read at selection time, not when the action is built, so an in-place edit
        // made since then is what gets launched.
        SchemeItem.launchScheme(n.card.getContext(), q.scheme);
    }

    public NotificationLaunchAction(NotificationGroupCard.NotificationHolder owner, QuicklyItem notification) {
        this.owner = owner;
        this.notification = notification;
    }
}
