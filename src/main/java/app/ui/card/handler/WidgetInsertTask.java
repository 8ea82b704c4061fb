/*
 * Inserts one widget item on the database thread and hands the outcome to WidgetInsertResult on
 * the main thread. That result gets the card, the new id, the item and its intended position.
 */
package app.ui.card.handler;

import com.braronor.quickly.ui.view.WidgetGroupCard;

import app.ui3.ThreadUtils;
import app.widget.WidgetItem;
import app.widget.db.WidgetDatabase;

public final class WidgetInsertTask implements Runnable {

    public final WidgetGroupCard card;
    public final WidgetItem item;
    /**
     * The list index the item should appear at once the insert is back.
     */
    public final int position;

    @Override public final void run() {
        // The returned id is passed on unchecked to the main thread together with the item and
        // position.
        long id = WidgetDatabase.INSTANCE.insertItem(item);
        // Any decision about a failed insert is left to WidgetInsertResult on the main thread.
        ThreadUtils.runOnMainThread(new WidgetInsertResult(card, id, item, position));
    }

    public WidgetInsertTask(WidgetGroupCard card, WidgetItem item, int position) {
        this.card = card;
        this.item = item;
        this.position = position;
    }
}
