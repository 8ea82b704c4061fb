package app.ui.card.handler;

import android.widget.Toast;

import com.braronor.quickly.R;
import com.braronor.quickly.ui.view.NotificationGroupCard;

import app.quickly.notification.QuicklyItem;

/**
 * Applies the result of an item insert to the card; position is where the new row is announced to
 * the adapter.
 */
public final class AddItemTask implements Runnable {

    public final NotificationGroupCard group;
    public final long id;
    public final QuicklyItem item;
    public final int position;

    @Override public final void run() {
        // a negative id means the insert failed
        if (id < 0L) {
            Toast.makeText(group.getContext(), R.string.add_failed, Toast.LENGTH_SHORT).show();
        } else {
            // The id is set before the item joins the list, so listed items always carry their
            // stored id.
            item.itemId = id;
            group.notificationGroup.items.add(item);
            group.notificationGroup.show();
            // The last-slot case gets an extra adapter call first; keep that order.
            if (position == group.spanCount - 1) {
                group.adapter.notifyItemRangeRemoved(position, 1);
            }
            group.adapter.notifyItemRangeInserted(position, 1);
        }
    }

    public AddItemTask(NotificationGroupCard group, long id, QuicklyItem item, int position) {
        this.group = group;
        this.id = id;
        this.item = item;
        this.position = position;
    }
}
