/*
 * Applies the result of inserting a notification item to its card. On failure it shows a toast;
 * otherwise it stores the new id on the item, appends the item to the group, refreshes the group
 * and reports the new row to the adapter.
 */
package app.ui.card.handler;

import android.widget.Toast;

import com.braronor.quickly.R;
import com.braronor.quickly.ui.view.NotificationGroupCard;

import app.quickly.notification.QuicklyItem;

public final class AddItemTask implements Runnable {

    public final NotificationGroupCard card;
    public final long id;
    public final QuicklyItem item;
    public final int position;

    @Override public final void run() {
        // a negative id means the insert failed
        if (id < 0L) {
            Toast.makeText(card.getContext(), R.string.add_failed, Toast.LENGTH_SHORT).show();
        } else {
            item.itemId = id;
            card.notificationGroup.items.add(item);
            card.notificationGroup.show();
            // For an insert at the card's last span slot, e.g. spanCount 4 and position 3, the
            // adapter is first told one row there was removed, then the insert is reported.
            if (position == card.spanCount - 1) {
                card.adapter.notifyItemRangeRemoved(position, 1);
            }
            card.adapter.notifyItemRangeInserted(position, 1);
        }
    }

    public AddItemTask(NotificationGroupCard card, long id, QuicklyItem item, int position) {
        this.card = card;
        this.id = id;
        this.item = item;
        this.position = position;
    }
}
